/*
 * Shows the records of one category from a local SQLite file in a grid and handles button clicks
 * inside the grid items. onCreate reads the category id and the title from the launching Intent,
 * opens the database and gives the resulting cursor to SubTitleCursorAdapter, which calls back
 * into click() with this activity as the TranslateCursorAdapter.CallBack. The cursor and the
 * database handle from openDB stay in fields until onDestroy closes them. UpdateFavorite opens and
 * closes its own separate handle for each toggle. Speech playback runs on a new thread for each
 * click so the UI thread is not held up.
 */
package com.galrivia.translatecnen.activity;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.SubTitleCursorAdapter;
import com.galrivia.translatecnen.view.TranslateCursorAdapter;

public class SubTitleActivity extends AppCompatActivity implements TranslateCursorAdapter.CallBack {

    private GridView mGridView;
    protected SubTitleCursorAdapter mSubTitleCursorAdapter;
    protected Cursor mCursor;
    protected SQLiteDatabase mDb;
    /**
     * Static, so every instance of this activity shares one category id, and a later launch
     * overwrites it.
     */
    private static int id;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private Context mContext;
    private Toolbar mToolbar;
    protected TextView title;
    private ImageView mSearch;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_title_view);
        Intent intent = getIntent();
        mContext = SubTitleActivity.this;
        // When the "id" extra is missing, category 2 is used.
        id = intent.getIntExtra("id",2);
        mGridView = findViewById(R.id.gridd);
        mToolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        mSearch = findViewById(R.id.search);
        mAdView = findViewById(R.id.adView);
        // Must run before the adapter is built, because the adapter is constructed with this
        // cursor; it also sets mDb, which onDestroy later closes.
        mCursor =  openDB(id);
        mSubTitleCursorAdapter = new SubTitleCursorAdapter(mContext, mCursor, this);
        mGridView.setAdapter(mSubTitleCursorAdapter);
        sharedPreferencesHelper = new SharedPreferencesHelper(SubTitleActivity.this, "data");
        // The title comes from one of two Intent extras: "ja" when the target locale code is 3,
        // and "zh" for every other code.
        if (ToolsHelper.getTargetLocal(mContext) == 3){
            title.setText(intent.getStringExtra("ja"));
        }else {
            title.setText(intent.getStringExtra("zh"));
        }
        setSupportActionBar(mToolbar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar above, so these
        // calls must come after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.back);
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsHelper.goToSearchActivity(SubTitleActivity.this);
            }
        });
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is requested and shown only when ToolsHelper.isUsedMoreThanTenMinutes returns
        // true for the stored preferences. Otherwise it is hidden and no request is sent.
        if (ToolsHelper.isUsedMoreThanTenMinutes(sharedPreferencesHelper)) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            Log.e("gucdxj", "no paid");
        } else {
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj", "paid");
        }

    }

    @Override
    protected void onDestroy() {
        // The cursor is closed before the database it reads from. Either one may be null if
        // onCreate stopped before opening them.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        if (mDb != null) {
            mDb.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {// 左上角的返回箭头
            finish();
        }
        // After Home finishes the activity, the item is still passed to the superclass so its
        // default handling runs.
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }




    /**
     * Opens jadata.db3 in the app's private files directory, creating it if absent, and returns
     * all columns of each records row whose cid equals the given id. The handle is kept in mDb
     * rather than closed here because the returned cursor reads through it.
     */
    protected Cursor openDB(int id){
        mDb = SQLiteDatabase.openOrCreateDatabase(this.getApplicationContext().getFilesDir().getAbsolutePath()+"/jadata.db3", null);
        Cursor cursor = mDb.rawQuery("select * from  records  WHERE  cid ="+id, null);
        return cursor;
    }


    /**
     * Flips the isfavorite column of the records row with the given _id. A stored 0 becomes 1, and
     * any other value, such as 1, becomes 0. The row is read first so that its cid, zh and en
     * values can be written back unchanged in the same update. This uses its own short-lived
     * handle, so the grid's cursor shows the change only after it is requeried.
     */
    private void UpdateFavorite(int id) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(this.getApplicationContext().getFilesDir().getAbsolutePath()+"/jadata.db3", null);
        Cursor cursor = db.rawQuery("select * from  records  WHERE  _id ="+id, null);
        Log.e("gucdxj","id== "+id);
        // Precondition: a records row with this _id must exist, because its columns are read right
        // after moving to the first row.
        cursor.moveToFirst();
        int bFavorite = cursor.getInt(cursor.getColumnIndex("isfavorite"));
        int isFavorite = 0;
        if (bFavorite == 0) {
            isFavorite = 1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", id);
        contentValues.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));
        contentValues.put("zh", cursor.getString(cursor.getColumnIndex("zh")));
        contentValues.put("en", cursor.getString(cursor.getColumnIndex("en")));
        contentValues.put("isfavorite", isFavorite);
        db.update("records", contentValues, "_id=?", new String[]{id + ""});
        cursor.close();
        db.close();
    }


    @Override
    public void click(View view) {
        Long id = (Long) view.getTag();
        switch (view.getId()) {

            case R.id.toSound:
                // The toSound button toggles the favorite flag rather than playing audio. The row
                // _id comes from the view's target_sound tag as an Integer.
                UpdateFavorite((Integer) view.getTag(R.id.target_sound));
                Log.e("gucdxj","id=="+view.getTag(R.id.target_sound));
                break;

            case R.id.toCopy:
                ClipboardManager cmb  = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                if(view.getTag(R.id.tag_target_copy).toString() != null){
                    cmb.setText(view.getTag(R.id.tag_target_copy).toString());
                }
                break;

            case R.id.toCopy2:
                ClipboardManager cmb2  = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                if(view.getTag(R.id.tag_source_copy).toString() != null){
                    cmb2.setText(view.getTag(R.id.tag_source_copy).toString());
                }
                break;

                // Tapping the item itself speaks its list_item tag. It uses language code 1 when
                // the target locale code is 3 and code 2 otherwise. toSound2 below uses the
                // reverse mapping for its source text.
                case R.id.list_item:
                if(view.getTag(R.id.list_item).toString() != null){
                    if (ToolsHelper.getTargetLocal(mContext) == 3){
                        playTTS(view.getTag(R.id.list_item).toString(),1);
                    }else{
                        playTTS(view.getTag(R.id.list_item).toString(),2);}
                }
                break;

            case R.id.toSound2:
                if(view.getTag(R.id.source_sound).toString() != null){
                    if (ToolsHelper.getTargetLocal(mContext) == 3){
                        playTTS(view.getTag(R.id.source_sound).toString(),2);
                    }else{
                        playTTS(view.getTag(R.id.source_sound).toString(),1);}
                }
                break;

        }
    }

    /**
     * Runs ToolsHelper.play and then ToolsHelper.playAudio on a fresh thread. It passes the saved
     * "voicespeed" preference, which defaults to 2 when it was never set.
     */
    private void playTTS(String str,int i){

        new Thread(new Runnable() {
            @Override
            public void run() {
                ToolsHelper.play(str,i,SubTitleActivity.this);
                ToolsHelper.playAudio(SubTitleActivity.this, sharedPreferencesHelper.getInt("voicespeed", 2));
            }
        }).start();
    }
}
