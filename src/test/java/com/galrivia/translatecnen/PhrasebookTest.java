/*
 * Drives the phrasebook screens through their views and checks what they show: the speaking tab's
 * grid of categories, a category's topics, a topic's phrases, favourites, search and copying. Each
 * test starts the main activity first, then opens further screens either by clicking and starting
 * the next started intent, or by building the intent here. The favourite state is read straight
 * from the app's SQLite file, so a star tap is checked in storage as well as in the list. The font
 * test changes the chinesefont preference between two openings of the same topic.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.galrivia.translatecnen.activity.FavoriteActivity;
import com.galrivia.translatecnen.activity.SearchActivity;
import com.galrivia.translatecnen.activity.SubTitleActivity;

import org.junit.Test;

import java.io.File;

public class PhrasebookTest extends AppHost {

    @Test
    public void tabShowsEightCellsFavoritesAndSearch() {
        MainActivity main = startMain();
        click(main, R.id.speaking_page);
        GridView grid = screen(main).findViewById(R.id.gridd);
        // Eight cells, where position 7, the last, is the Favorites entry rather than a category,
        // so clicking it starts FavoriteActivity instead of a topics screen.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("Favorites", text(row(grid, 7), R.id.grid_name));
        grid.performItemClick(null, 7, 7);
        assertEquals(FavoriteActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen(main).findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void categoryOpensItsTopicsAndATopicItsPhrases() {
        MainActivity main = startMain();
        click(main, R.id.speaking_page);
        GridView grid = screen(main).findViewById(R.id.gridd);
        // Position 1 is the Dining category, whose topics screen lists three topics; the third of
        // them, at position 2, opens the phrase list checked below.
        grid.performItemClick(null, 1, 1);
        Activity topics = start(nextStarted());
        assertEquals("Dining", text(topics, R.id.title));
        GridView list = topics.findViewById(R.id.gridd);
        assertEquals(3, list.getCount());
        assertEquals("Paying the bill", text(row(list, 2), android.R.id.text1));
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        Activity phrases = start(nextStarted());
        assertEquals("Paying the bill", text(phrases, R.id.title));
        GridView phraseList = phrases.findViewById(R.id.gridd);
        assertEquals(3, phraseList.getCount());
        assertEquals("The bill, please", text(row(phraseList, 0), R.id.fromText));
        assertEquals("买单", text(row(phraseList, 0), R.id.toText));
    }

    @Test
    public void starTogglesTheFavoriteInTheDatabaseAndTheList() {
        startMain();
        // Topic 2's phrase at position 1 is 早上好, and tapping its toSound view stars it, so its
        // records row must read 1 afterwards.
        phrase(phrases(2), 1).findViewById(R.id.toSound).performClick();
        assertEquals(1, favorite("早上好"));
        Activity favorites = start(new Intent(app, FavoriteActivity.class));
        assertEquals(1, ((GridView) favorites.findViewById(R.id.gridd)).getCount());
        View row = phrase(favorites, 0);
        assertEquals("早上好", text(row, R.id.toText));
        row.findViewById(R.id.toSound).performClick();
        assertEquals(0, favorite("早上好"));
        // A new FavoriteActivity is started so the list is built from the database after
        // un-starring, and it must then be empty.
        assertEquals(0, ((GridView) start(new Intent(app, FavoriteActivity.class)).findViewById(R.id.gridd)).getCount());
    }

    @Test
    public void traditionalFontShowsTraditionalCharacters() {
        startMain();
        assertEquals("你会说英语吗？", text(phrase(phrases(3), 2), R.id.toText));
        // Value 2 of chinesefont selects traditional characters, and the topic is opened again so
        // its rows are built under the new value.
        prefs.putInt("chinesefont", 2);
        assertEquals("你會說英語嗎？", text(phrase(phrases(3), 2), R.id.toText));
    }

    @Test
    public void searchFindsPhrasesByChineseOrEnglish() {
        startMain();
        Activity search = start(new Intent(app, SearchActivity.class));
        EditText box = search.findViewById(R.id.search_text);
        GridView list = search.findViewById(R.id.gridd);
        assertEquals(0, list.getCount());
        // The list follows the box text with no submit step, and matches Chinese in the zh side as
        // well as English words.
        box.setText("说英语");
        assertEquals(1, list.getCount());
        assertEquals("Do you speak English?", text(phrase(search, 0), R.id.fromText));
        box.setText("passport");
        assertEquals("我的护照丢了", text(phrase(search, 0), R.id.toText));
        box.setText("no such phrase");
        assertEquals(0, list.getCount());
    }

    @Test
    public void copyPutsEitherSideOnTheClipboard() {
        startMain();
        View row = phrase(phrases(2), 0);
        // toCopy copies the Chinese side of the row and toCopy2 the English side.
        row.findViewById(R.id.toCopy).performClick();
        assertEquals("你好", clipboard());
        row.findViewById(R.id.toCopy2).performClick();
        assertEquals("Hello", clipboard());
    }

    /**
     * Opens the phrase list of the topic whose number goes in the id extra.
     */
    private Activity phrases(int topic) {
        return start(new Intent(app, SubTitleActivity.class).putExtra("id", topic));
    }

    private View phrase(Activity activity, int position) {
        return row((GridView) activity.findViewById(R.id.gridd), position);
    }

    /**
     * Reads isfavorite for the row whose zh column equals the given text, opening jadata.db3 in
     * the app's files folder read-only and closing it in finally even when the query throws; the
     * result of moveToFirst is not checked, so text with no row makes getInt throw.
     */
    private int favorite(String zh) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(app.getFilesDir(), "jadata.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("select isfavorite from records where zh = ?", new String[]{zh})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }
}
