/*
 * Lists saved translation history from the app-wide DAO database, newest first, and handles the
 * buttons in each row through the TranslateCursorAdapter.CallBack click method. Each onResume
 * closes the previous cursor, queries the table again, builds a fresh adapter, switches between
 * the empty-state and list layouts, and binds the delete-all listener again. Row actions delete,
 * copy, speak or share an entry. After a deletion, initView requeries the cursor and checks the
 * empty state again. The fragment owns the cursor and closes it in onDestroy.
 */
package com.galrivia.translatecnen.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.translatecnen.MyApplication;
import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.gen.TranslatedDataDao;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.KyLoadingBuilder;
import com.galrivia.translatecnen.view.SelfDialog;
import com.galrivia.translatecnen.view.TranslateCursorAdapter;

public class HistoryFragment extends Fragment implements TranslateCursorAdapter.CallBack {



    /**
     * Set in onAttach and used as the context for preferences, ads, dialogs, the clipboard and
     * speech, so those calls need the fragment to be attached.
     */
    private Activity mActivity;
    private ListView mTranslateDataListView;
    private RelativeLayout mHistoryNull;
    private LinearLayout mHistoryLayout;
    private ImageView mDeleteAll;
    private Cursor mCursor;
    private Context mContext;
    private static final String mEnglishLocal= "en";
    /**
     * Computed once when the class is first loaded, so MyApplication's context must already be
     * available at that point.
     */
    private static final String mChineseLocal= ToolsHelper.getChineseType(MyApplication.getContext());
    private MyApplication instance;
    private TextToSpeech textToSpeech;
    private SelfDialog selfDialog;
    private KyLoadingBuilder mLoadingView;
    private TranslateCursorAdapter cursorAdapter;
    private AdView mAdView;
    private SharedPreferencesHelper sharedPreferencesHelper;

    public HistoryFragment() {

    }

    /**
     * Factory that stores agrs1 in the arguments Bundle, which the framework keeps when it
     * re-creates the fragment.
     */
    public static HistoryFragment newInstance(String agrs1) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", agrs1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        findView(view);
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");
        // Same ad rule as the subtitle screen: the banner is requested and shown only when
        // isUsedMoreThanTenMinutes returns true, and it is hidden otherwise.
        MobileAds.initialize(mActivity, "YOUR_ADMOB_APP_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        if (ToolsHelper.isUsedMoreThanTenMinutes(sharedPreferencesHelper)) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            Log.e("gucdxj", "no paid");
        } else {
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj", "paid");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: initData must create mCursor before initView reads its count. Because
        // this runs on every resume, returning from another screen shows any entries added in the
        // meantime.
        initData();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        if (mCursor != null) {
            mCursor.close();
        }
        super.onDestroy();
    }

    private void findView(View view) {
        mTranslateDataListView = view.findViewById(R.id.result_list_view);
        mHistoryNull = view.findViewById(R.id.historyEmpty);
        mHistoryLayout = view.findViewById(R.id.historyContent);
        mDeleteAll = view.findViewById(R.id.delete_all);
        mAdView = view.findViewById(R.id.adView);

    }

    private void initData() {
        instance = MyApplication.getInstances();
        // Closes the cursor from the previous resume before replacing it, so repeated resumes do
        // not leave cursors open.
        if (mCursor != null) {
            mCursor.close();
        }
        // Queries every column of the DAO's table with no filter, sorted by the Id column in
        // descending order so the most recent rows come first.
        mCursor = instance.getDb().query(instance.getTranslatedDataDao().getTablename(),
                instance.getTranslatedDataDao().getAllColumns(), null, null, null, null, TranslatedDataDao.Properties.Id.columnName + " desc");
        cursorAdapter = new TranslateCursorAdapter(mActivity.getBaseContext(),mCursor, HistoryFragment.this);
        mTranslateDataListView.setAdapter(cursorAdapter);
    }


    private void setListener() {
        mDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfDialog = new SelfDialog(mActivity);
                selfDialog.setTitle(mActivity.getResources().getString(R.string.delete_all));
                selfDialog.setMessage(mActivity.getResources().getString(R.string.delete_all_sure));
                selfDialog.setYesOnclickListener(mActivity.getResources().getString(R.string.yes), new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // When there is no cursor, no rows are deleted, but the layout is still
                        // refreshed and the dialog still closes.
                        if(mCursor != null){
                            instance.getTranslatedDataDao().deleteAll();
                            mCursor.requery();

                        }
                        initView();
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener(mActivity.getResources().getString(R.string.no), new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
            }
        });
    }

    /**
     * Requeries to pick up deletions. A count of 0 shows the empty-state layout and hides the
     * list; any other count, or a null cursor, shows the list.
     */
    private void initView() {
        if(mCursor != null){
            mCursor.requery();
        }
        if (mCursor!=null&&mCursor.getCount() == 0) {
            mHistoryNull.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.GONE);
        } else {
            mHistoryNull.setVisibility(View.GONE);
            mHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void click(View v) {
        // The view's plain tag holds the row's Long key, which delete and share use.
        Long id = (Long) v.getTag();
        switch (v.getId()) {
            case R.id.todelete:
                // Deletes by primary key and then requeries through initView, so both the list and
                // the empty-state check reflect the removal. Deleting the last row switches to the
                // empty layout.
                instance.getTranslatedDataDao().deleteByKey(id);
                initView();
                break;
            // toCopy copies the tag_second text, and toCopy2 copies the tag_first text.
            case R.id.toCopy:
                ClipboardManager cmb  = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if(v.getTag(R.id.tag_second).toString() != null){
                    cmb.setText(v.getTag(R.id.tag_second).toString());
                }
                break;
            case R.id.toCopy2:
                ClipboardManager cmb2  = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if(v.getTag(R.id.tag_first).toString() != null){
                    cmb2.setText(v.getTag(R.id.tag_first).toString());
                }
                break;
            case R.id.toSound2:
                // Each sound button speaks one text with the language flag stored beside it:
                // toSound2 pairs tag_first with source_flag, and toSound pairs tag_second with
                // target_flag.
                if(v.getTag(R.id.tag_first).toString() != null & v.getTag(R.id.source_flag)!=null){
                    playTTS(v.getTag(R.id.tag_first).toString(),(Integer)v.getTag(R.id.source_flag));
                }
                break;
            case R.id.toSound:
                if(v.getTag(R.id.tag_second).toString() != null & v.getTag(R.id.target_flag)!=null){
                    playTTS(v.getTag(R.id.tag_second).toString(),(Integer)v.getTag(R.id.target_flag));
                }
                break;
            case R.id.toShare:
                // Loads the entry again by its key and shares its target string, with the app name
                // as the share title.
                ToolsHelper.shareText(mActivity, mActivity.getResources().getString(R.string.app_name), instance.getTranslatedDataDao().load(id).getTargetString());
                break;


        }
    }


    /**
     * Same background playback as the subtitle screen: play, then playAudio, on a new thread with
     * the "voicespeed" preference, which defaults to 2.
     */
    private void playTTS(String str,int i){

        new Thread(new Runnable() {
            @Override
            public void run() {
                ToolsHelper.play(str,i,mActivity);
                ToolsHelper.playAudio(mActivity, sharedPreferencesHelper.getInt("voicespeed", 2));
            }
        }).start();
    }
}
