/*
 * Reuses the SubTitleActivity screen but gives it the favourites title, and through openDB feeds
 * it the records rows whose ToolsHelper.mFAVORITE column equals 1.
 */
package com.galrivia.translatecnen.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.tools.ToolsHelper;

/**
 * 收藏的短语，列表和点击沿用 SubTitleActivity
 */
public class FavoriteActivity extends SubTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.favorite);
    }

    @Override
    protected Cursor openDB(int id) {
        // Opens jadata.db3 in the app's private files directory, creating it if absent, and keeps
        // the handle in the inherited mDb.
        mDb = SQLiteDatabase.openOrCreateDatabase(getFilesDir().getAbsolutePath() + "/jadata.db3", null);
        // The flag value is bound as the parameter "1" rather than written into the SQL text.
        return mDb.rawQuery("select * from records where " + ToolsHelper.mFAVORITE + " = ?", new String[]{"1"});
    }
}
