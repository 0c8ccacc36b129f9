/*
 * Base class for the Robolectric tests. It starts one StandInServer per test class, launches
 * activities from their intents, runs the main looper and installs SpeedMediaPlayer as the
 * MediaPlayer shadow. Subclasses reach screens with startMain, act with click and translate, and
 * read results with text, row, screen, dao and clipboard. prefs writes the same "data" preferences
 * file the app reads, so a value such as "agree" put before launch decides what the launcher does.
 * Work from other threads is awaited by polling with waitFor.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galrivia.translatecnen.gen.TranslatedDataDao;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The host's part for the tests: the stand-in server, the launcher start, the looper and the media player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.SpeedMediaPlayer.class)
public abstract class AppHost {
    /**
     * Static so that one server serves every test in the class; it is created before the first
     * test and stopped after the last.
     */
    protected static StandInServer server;
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final SharedPreferencesHelper prefs = new SharedPreferencesHelper(app, "data");

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts the manifest's launcher activity as Android does. */
    protected Activity launch() {
        // Resolves the launcher through the package manager, so the test follows whichever
        // activity the manifest marks as the launcher.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, post-create, resume and visible; the
            // idle call afterwards runs whatever it posted.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches with the consent given and follows it to the main screen. */
    protected MainActivity startMain() {
        prefs.putBoolean("agree", true);
        launch();
        // With consent stored, the launcher is expected to start MainActivity. Its recorded intent
        // is then started for real, and the cast fails if that intent names another class.
        return (MainActivity) start(nextStarted());
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void idle() {
        // Runs the main-looper tasks that are due now; work still running on other threads is not
        // waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app's background work has reached it. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds. Each round runs the queue and then sleeps 10 ms so other
        // threads can progress and post their results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            Thread.sleep(10);
        }
    }

    /** The screen of the chosen tab: the fragment view that is not hidden. */
    protected View screen(Activity main) {
        ViewGroup tabs = main.findViewById(R.id.tb);
        // Scans from the last child, so if several children are visible, the one added last is
        // returned.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab shows");
    }

    protected View row(AdapterView<?> list, int position) {
        // Builds a fresh row view without a recycled view, so it works even when the list has not
        // laid out that row.
        return list.getAdapter().getView(position, null, list);
    }

    protected String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected TranslatedDataDao dao() {
        return MyApplication.getInstances().getTranslatedDataDao();
    }

    /** Types the text into the home tab, presses translate and waits for the stand-in's answer. */
    protected String translate(Activity main, String text) throws InterruptedException {
        // The wait ends only when the result box changes, so translating a text whose answer
        // equals the current result times out.
        String before = text(main, R.id.tv_translation);
        ((EditText) main.findViewById(R.id.txtBox_sentence)).setText(text);
        click(main, R.id.btn_translate);
        waitFor(() -> !text(main, R.id.tv_translation).equals(before));
        return text(main, R.id.tv_translation);
    }

    /** Runs the step with the server address in the property pointed at a port where nothing listens. */
    protected void withServerDown(String property, Step step) throws Exception {
        String address = System.getProperty(property);
        // Port 0 lets the system pick a free port. The socket closes at the end of this block, so
        // connections to that port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(property, "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            step.run();
        } finally {
            // Restored even when the step fails, so later tests reach the server again.
            System.setProperty(property, address);
        }
    }

    protected interface Step {
        void run() throws Exception;
    }

    protected void assertShared(String text) {
        // Expects the next started activity to be a chooser wrapping an ACTION_SEND intent whose
        // EXTRA_TEXT is the given text.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    protected String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /** The device's media player: plays any data source, at the speed it is given. */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Static and not reset here, so it holds the speed last set by any test until a later set
         * replaces it.
         */
        public static float speed;
        private PlaybackParams params = new PlaybackParams();

        @Override
        @Implementation
        public void setDataSource(org.robolectric.shadows.util.DataSource dataSource) {
            // Registers a 1000 ms clip with no preparation delay for whatever source is set, since
            // ShadowMediaPlayer rejects sources it has no media info for.
            addMediaInfo(dataSource, new MediaInfo(1000, 0));
            doSetDataSource(dataSource);
        }

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
            speed = params.getSpeed();
        }
    }
}
