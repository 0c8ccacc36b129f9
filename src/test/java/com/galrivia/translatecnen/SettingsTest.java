/*
 * Exercises the settings tab of the main activity and what its rows change elsewhere: the
 * background colour, voice speed, Chinese font, auto voice, the share, store, mail and web
 * intents, and the rate prompt on back. Most tests open settings through settings(), tap a row
 * through tap() so work the click posts has run, then read the shared preferences, the next
 * started intent or the latest dialog. The back-key tests back-date the time preference before the
 * main activity starts, because whether the prompt appears depends on that age and on the rate
 * preference.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galrivia.translatecnen.Entity.TranslatedData;
import com.galrivia.translatecnen.activity.HelpActivity;
import com.galrivia.translatecnen.activity.PrivacyActivity;
import com.galrivia.translatecnen.view.RateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppHost {
    /**
     * Store link opened by both the rate row and the yes button of the rate dialog.
     */
    private static final String STORE = "market://details?id=com.galrivia.translatecnen";

    @Test
    public void chosenColourIsStoredAndColoursSettingsHomeAndHistory() {
        MainActivity main = settings();
        tap(main, R.id.set_bg_layout);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, prefs.getInt("index", 8));
        int bg3 = app.getColor(R.color.bg3);
        assertEquals(bg3, color(screen(main).findViewById(R.id.scroll_view)));
        click(main, R.id.home_page);
        assertEquals(bg3, color(screen(main).findViewById(R.id.line_bg)));
        // A history row is inserted so the result list has a row whose layout can carry the chosen
        // colour.
        dao().insert(new TranslatedData(null, 1, "你好", 2, "hello"));
        click(main, R.id.result_page);
        assertEquals(bg3, color(row((ListView) screen(main).findViewById(R.id.result_list_view), 0).findViewById(R.id.result_layout)));
    }

    @Test
    public void voiceSpeedOffersFourWithTheStoredOneChecked() {
        MainActivity main = settings();
        tap(main, R.id.voice_speed_layout);
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(4, choices.getCount());
        // Choice 2 is checked before any speed has been picked, so 2 is the starting value;
        // picking 0 must write 0.
        assertEquals(2, choices.getCheckedItemPosition());
        choices.performItemClick(null, 0, 0);
        assertEquals(0, prefs.getInt("voicespeed", 2));
    }

    @Test
    public void fontRowSwitchesSimplifiedAndTraditional() {
        MainActivity main = settings();
        assertEquals("Simplified Chinese", text(screen(main), R.id.change_font_tv));
        tap(main, R.id.change_font_layout);
        // Each tap flips chinesefont between 1 and 2; every read passes the opposite value as
        // default, so only a value actually written passes.
        assertEquals(2, prefs.getInt("chinesefont", 1));
        assertEquals("Traditional Chinese", text(screen(main), R.id.change_font_tv));
        tap(main, R.id.change_font_layout);
        assertEquals(1, prefs.getInt("chinesefont", 2));
        assertEquals("Simplified Chinese", text(screen(main), R.id.change_font_tv));
    }

    @Test
    public void autoVoiceRowTogglesTheCheckBox() {
        MainActivity main = settings();
        CheckBox box = screen(main).findViewById(R.id.checkbox);
        assertTrue(box.isChecked());
        tap(main, R.id.unit_layout);
        assertFalse(box.isChecked());
        // auto is stored as the strings on and off, read with the opposite default so a missing
        // key would fail.
        assertEquals("off", prefs.getString("auto", "on"));
        tap(main, R.id.unit_layout);
        assertTrue(box.isChecked());
        assertEquals("on", prefs.getString("auto", "off"));
    }

    @Test
    public void shareRateAndContactStartTheirIntents() {
        MainActivity main = settings();
        tap(main, R.id.share_layout);
        assertShared("Chinese English Translator https://play.google.com/store/apps/details?id=com.galrivia.translatecnen");
        tap(main, R.id.rate_layout);
        assertEquals(STORE, nextStarted().getDataString());
        tap(main, R.id.contact_layout);
        // The mail intent is carried inside the started intent's EXTRA_INTENT, not started
        // directly.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
    }

    @Test
    public void helpAboutAndTheConsentLinkOpenTheirScreens() {
        MainActivity main = settings();
        tap(main, R.id.help_layout);
        Activity help = start(nextStarted());
        assertTrue(help instanceof HelpActivity);
        assertEquals(help.getString(R.string.help_text), text(help, R.id.text));
        tap(main, R.id.about_layout);
        Activity privacy = start(nextStarted());
        assertTrue(privacy instanceof PrivacyActivity);
        click(privacy, R.id.text);
        assertEquals("http://app.example/privacy.html", nextStarted().getDataString());
        // Clearing agree makes the launcher show the consent screen again, whose more link also
        // opens PrivacyActivity.
        prefs.putBoolean("agree", false);
        click(launch(), R.id.text_yhxy_more);
        assertEquals(PrivacyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backAfterTenMinutesAsksToRateAndYesOpensTheStore() {
        // 700 seconds of use is past the limit, so back shows RateDialog; yes must store rate 1,
        // finish the activity and open the store.
        MainActivity main = backAfter(700);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog);
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(1, prefs.getInt("rate", 0));
        assertTrue(main.isFinishing());
        assertEquals(STORE, nextStarted().getDataString());
    }

    @Test
    public void rateCancelFinishesWithoutStoring() {
        MainActivity main = backAfter(700);
        // The no button finishes as well, but leaves rate at 0 and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(0, prefs.getInt("rate", 0));
        assertTrue(main.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void backWithinTenMinutesOrAfterRatingFinishesWithoutPrompt() {
        // 500 seconds is within the limit, and a stored rate of 1 suppresses the prompt even after
        // 700 seconds.
        assertTrue(backAfter(500).isFinishing());
        prefs.putInt("rate", 1);
        assertTrue(backAfter(700).isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);
    }

    /**
     * Sets the first-use time the given number of seconds in the past before the activity starts,
     * sends a back key-down, then calls idle so any dialog or finish has happened before the
     * caller asserts.
     */
    private MainActivity backAfter(long seconds) {
        prefs.putLong("time", System.currentTimeMillis() / 1000 - seconds);
        MainActivity main = startMain();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return main;
    }

    private MainActivity settings() {
        MainActivity main = startMain();
        click(main, R.id.settings_page);
        return main;
    }

    /**
     * Clicks a view on the current tab, then calls idle so work the click posts, such as a dialog
     * or a preference write, has run.
     */
    private void tap(MainActivity main, int id) {
        screen(main).findViewById(id).performClick();
        idle();
    }

    /**
     * Expects a plain ColorDrawable background; any other drawable, or none, throws.
     */
    private int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
