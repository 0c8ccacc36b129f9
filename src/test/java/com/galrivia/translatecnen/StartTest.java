/*
 * Covers first launch and the main activity's frame: the consent screen, the four bottom tabs and
 * the ad views. launch() starts the manifest launcher, which shows WelcomeActivity until consent
 * is given; after that it finishes at once and hands on to MainActivity, which the test starts
 * from the next started intent. Agreeing also leaves jadata.db3 in the files folder and a
 * first-use time in the time preference, which later decides whether ads show.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrivia.translatecnen.activity.WelcomeActivity;

import org.junit.Test;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class StartTest extends AppHost {
    /**
     * Tab button ids in the order home, speaking, history, settings; indexes line up with the
     * arrays in the tab test.
     */
    private static final int[] TABS = {R.id.home_page, R.id.speaking_page, R.id.result_page, R.id.settings_page};

    @Test
    public void firstStartShowsConsentAndAgreeOpensMain() {
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        click(welcome, R.id.tv_enter_app);
        assertTrue(prefs.getBoolean("agree", false));
        assertTrue(welcome.isFinishing());
        Activity main = start(nextStarted());
        assertTrue(main instanceof MainActivity);
        assertTrue(new File(app.getFilesDir(), "jadata.db3").exists());
        // The time preference is written on first start; the default 1 makes a missing key fail.
        assertTrue(prefs.getLong("time", 1) > 1);

        Activity again = launch();
        assertTrue(again.isFinishing());
        assertTrue(start(nextStarted()) instanceof MainActivity);
    }

    @Test
    public void cancelClosesConsent() {
        Activity welcome = launch();
        click(welcome, R.id.cancel);
        assertTrue(welcome.isFinishing());
        assertEquals(false, prefs.getBoolean("agree", false));
    }

    @Test
    public void tabsSwitchAndTheChosenTurnsWhite() {
        MainActivity main = startMain();
        int[] texts = {R.id.id_tab_home_text, R.id.id_tab_speaking_text, R.id.id_tab_log_text, R.id.id_tab_settings_text};
        int[] images = {R.id.id_tab_home_img, R.id.id_tab_speaking_img, R.id.id_tab_log_img, R.id.id_tab_settings_img};
        int[] chosen = {R.drawable.ic_event, R.drawable.ic_speaking, R.drawable.ic_forum, R.drawable.ic_headset};
        int[] dark = {R.drawable.ic_event1, R.drawable.ic_speaking1, R.drawable.ic_forum1, R.drawable.ic_headset1};
        int[] screens = {R.id.line_bg, R.id.gridd, R.id.result_list_view, R.id.scroll_view};
        // Walking from settings back to home means every tab is chosen after another one was, so
        // the previous tab must turn dark again.
        for (int tab = 3; tab >= 0; tab--) {
            click(main, TABS[tab]);
            assertTrue(screen(main).findViewById(screens[tab]) != null);
            for (int other = 0; other < 4; other++) {
                int color = ((TextView) main.findViewById(texts[other])).getCurrentTextColor();
                int image = shadowOf(((ImageView) main.findViewById(images[other])).getDrawable()).getCreatedFromResId();
                assertEquals(app.getColor(other == tab ? R.color.white : R.color.text_dark), color);
                // The chosen tab shows the drawable without the trailing 1, the others the dark
                // one ending in 1.
                assertEquals(other == tab ? chosen[other] : dark[other], image);
            }
        }
    }

    @Test
    public void adsShowOnlyAfterTheTrialTime() {
        assertEquals(View.GONE, adsOfTabs(startMain()));
        // 801 seconds is past the 800-second trial, so the ad views now show.
        prefs.putLong("time", System.currentTimeMillis() / 1000 - 801);
        assertEquals(View.VISIBLE, adsOfTabs(startMain()));
    }

    /**
     * Visits every tab, requires the ad view to have the same visibility on all of them, and
     * returns that one value.
     */
    private int adsOfTabs(MainActivity main) {
        Set<Integer> seen = new HashSet<>();
        for (int tab : TABS) {
            click(main, tab);
            seen.add(screen(main).findViewById(R.id.adView).getVisibility());
        }
        assertEquals(1, seen.size());
        return seen.iterator().next();
    }
}
