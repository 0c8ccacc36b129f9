/*
 * Checks the history tab after two translations made through the home tab. It covers newest-first
 * order with language labels and flags, single-row delete, the delete-all confirmation, copy and
 * share, the empty state, and cursor closing across pause and resume. Most tests build their state
 * with twoTranslations, which leaves the main activity on the history tab with the
 * Chinese-to-English row older than the English-to-Chinese one. Lists are read through screen, so
 * only the visible tab's views are used.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HistoryTest extends AppHost {

    @Test
    public void listsNewestFirstWithFlagsAndLabels() throws Exception {
        // Row 0 is the later English-to-Chinese translation and row 1 the earlier
        // Chinese-to-English one, so both flag directions are covered.
        ListView list = list(twoTranslations());
        assertEquals(2, list.getCount());
        View newest = row(list, 0);
        assertEquals("thank you", text(newest, R.id.fromText));
        assertEquals("谢谢", text(newest, R.id.toText));
        assertEquals("English", text(newest, R.id.from));
        assertEquals("Chinese", text(newest, R.id.to));
        assertEquals(R.drawable.united_kindom, image(newest, R.id.from_flag_image));
        assertEquals(R.drawable.china, image(newest, R.id.to_flag_image));
        View older = row(list, 1);
        assertEquals("你好", text(older, R.id.fromText));
        assertEquals("hello", text(older, R.id.toText));
        assertEquals("Chinese", text(older, R.id.from));
        assertEquals(R.drawable.china, image(older, R.id.from_flag_image));
        assertEquals(R.drawable.united_kindom, image(older, R.id.to_flag_image));
    }

    @Test
    public void deleteRemovesOneRowFromListAndTable() throws Exception {
        ListView list = list(twoTranslations());
        // Deleting row 0 removes "thank you", leaving the older "你好" as the only row in both the
        // list and the table.
        row(list, 0).findViewById(R.id.todelete).performClick();
        assertEquals(1, list.getCount());
        assertEquals(1, dao().count());
        assertEquals("你好", dao().loadAll().get(0).getSourceString());
    }

    @Test
    public void deleteAllAsksAndOnlyYesEmptiesTheList() throws Exception {
        MainActivity main = twoTranslations();
        screen(main).findViewById(R.id.delete_all).performClick();
        // Pressing no must keep both rows; only the later yes clears the table and the list and
        // shows the empty view.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(2, list(main).getCount());
        screen(main).findViewById(R.id.delete_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, dao().count());
        assertEquals(0, list(main).getCount());
        assertEquals(View.VISIBLE, screen(main).findViewById(R.id.historyEmpty).getVisibility());
    }

    @Test
    public void copiesEitherSideAndSharesTheTranslation() throws Exception {
        View newest = row(list(twoTranslations()), 0);
        // toCopy2 copies the source side and toCopy the translation; sharing sends the
        // translation.
        newest.findViewById(R.id.toCopy2).performClick();
        assertEquals("thank you", clipboard());
        newest.findViewById(R.id.toCopy).performClick();
        assertEquals("谢谢", clipboard());
        newest.findViewById(R.id.toShare).performClick();
        assertShared("谢谢");
    }

    @Test
    public void returningToTheScreenClosesTheCursorsItLeaves() {
        prefs.putBoolean("agree", true);
        // Built with a controller rather than startMain so that the test can pause, resume and
        // destroy the activity itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.result_page);
        Cursor first = ((CursorAdapter) list(controller.get()).getAdapter()).getCursor();
        // Pause then resume must leave the first cursor closed. The resumed screen holds a
        // different cursor, which destruction then closes.
        controller.pause().resume();
        assertTrue(first.isClosed());
        Cursor second = ((CursorAdapter) list(controller.get()).getAdapter()).getCursor();
        controller.pause().stop().destroy();
        assertTrue(second.isClosed());
    }

    @Test
    public void noHistoryShowsTheEmptyView() {
        MainActivity main = startMain();
        click(main, R.id.result_page);
        assertEquals(View.VISIBLE, screen(main).findViewById(R.id.historyEmpty).getVisibility());
        assertEquals(View.GONE, screen(main).findViewById(R.id.historyContent).getVisibility());
    }

    /** Chinese to English, then English to Chinese through the home tab; ends on the history tab. */
    private MainActivity twoTranslations() throws Exception {
        MainActivity main = startMain();
        translate(main, "你好");
        // The swap makes the second translation go from English into Chinese.
        click(main, R.id.btn_swap);
        translate(main, "thank you");
        click(main, R.id.result_page);
        return main;
    }

    private ListView list(MainActivity main) {
        return screen(main).findViewById(R.id.result_list_view);
    }

    private int image(View row, int id) {
        // Compares the resource the drawable was created from, so the check names a flag resource
        // instead of comparing bitmaps.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
