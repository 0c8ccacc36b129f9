/*
 * Turns the SubTitleActivity list into a live search. Every edit of the now-visible search box
 * trims the text, runs openDB again with it and swaps the new cursor into the inherited adapter.
 */
package com.galrivia.translatecnen.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.galrivia.translatecnen.R;

/**
 * 按中文或英文查找短语，列表和点击沿用 SubTitleActivity
 */
public class SearchActivity extends SubTitleActivity implements TextWatcher {

    /**
     * Starts empty, so until the user types, the query below matches no row.
     */
    private String mSearchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.search);
        EditText searchText = findViewById(R.id.search_text);
        searchText.setVisibility(View.VISIBLE);
        searchText.addTextChangedListener(this);
    }

    @Override
    protected Cursor openDB(int id) {
        // Opens the database only on the first call and reuses it for every later keystroke.
        if (mDb == null) {
            mDb = SQLiteDatabase.openOrCreateDatabase(getFilesDir().getAbsolutePath() + "/jadata.db3", null);
        }
        String like = "%" + mSearchText + "%";
        // The search text is bound as the first parameter. An empty search therefore gives '' <>
        // '', which is false, and returns no rows. For "hi" the pattern is "%hi%", which matches
        // any zh or en containing it.
        return mDb.rawQuery("select * from records where ? <> '' and (zh like ? or en like ?)", new String[]{mSearchText, like, like});
    }

    @Override
    public void afterTextChanged(Editable s) {
        mSearchText = s.toString().trim();
        mCursor = openDB(0);
        // changeCursor closes the previous cursor, so each keystroke leaves only the latest one
        // open.
        mSubTitleCursorAdapter.changeCursor(mCursor);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
