/*
 * Lists the subcategories of one spoken-language category in a grid and opens SubTitleActivity for
 * the one tapped. onCreate reads the title and parent id from the launching intent, queries the
 * category table and binds the cursor to the grid. onItemClick moves that same cursor to the
 * tapped row to build the next intent, and onDestroy closes the cursor and then the database. Both
 * are kept as fields because they must stay open for as long as the screen lives.
 */
package com.galrivia.translatecnen.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.tools.ToolsHelper;

/**
 * 口语分类下的子分类列表
 */
public class MainTitleActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private Cursor mCursor;
    private SQLiteDatabase mDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_title_view);
        Intent intent = getIntent();
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        GridView gridView = findViewById(R.id.gridd);
        title.setText(intent.getStringExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsHelper.goToSearchActivity(MainTitleActivity.this);
            }
        });

        mDb = SQLiteDatabase.openOrCreateDatabase(getFilesDir().getAbsolutePath() + "/jadata.db3", null);
        // Selects the rows whose pid equals the intent's "cid" extra; with no extra the parent id
        // defaults to 1.
        mCursor = mDb.rawQuery("select * from category where pid = ?", new String[]{String.valueOf(intent.getIntExtra("cid", 1))});
        // When ToolsHelper.getTargetLocal returns 3, the grid shows the column named by
        // mDataTargetStr; otherwise it shows the one named by mDataSourceStr.
        String name = ToolsHelper.getTargetLocal(this) == 3 ? ToolsHelper.mDataTargetStr : ToolsHelper.mDataSourceStr;
        gridView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, mCursor,
                new String[]{name}, new int[]{android.R.id.text1}, 0));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions the shared cursor on the tapped row so the three column reads below come from
        // that row. The grid position equals the cursor position because the adapter binds rows in
        // cursor order.
        mCursor.moveToPosition(position);
        Intent intent = new Intent(this, SubTitleActivity.class);
        intent.putExtra("id", mCursor.getInt(mCursor.getColumnIndex(ToolsHelper.mDataTID)));
        intent.putExtra("zh", mCursor.getString(mCursor.getColumnIndex(ToolsHelper.mDataSourceStr)));
        intent.putExtra("ja", mCursor.getString(mCursor.getColumnIndex(ToolsHelper.mDataTargetStr)));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed before the database it was read from.
        mCursor.close();
        mDb.close();
        super.onDestroy();
    }
}
