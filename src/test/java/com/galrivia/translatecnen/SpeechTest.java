/*
 * Checks spoken audio: tapping a phrase row or a history row, and auto voice after a translation,
 * each fetch speech for the text into a tts file in the app's files folder and play it. A create
 * listener on ShadowMediaPlayer keeps the shadow of the newest player in the player field, which
 * tests clear and then wait on. assertPlays compares the saved file with the bytes the tts host
 * returns for the same text and language, so it holds whatever audio the host serves. Playback
 * speed is read back from the static SpeedMediaPlayer.speed, which the first test resets.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.galrivia.translatecnen.Entity.TranslatedData;
import com.galrivia.translatecnen.activity.SubTitleActivity;
import com.galrivia.translatecnen.tools.ToolsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;

public class SpeechTest extends AppHost {
    private ShadowMediaPlayer player;

    @Test
    public void phraseAndHistoryRowsFetchTheAudioAndPlayItAtTheStoredSpeed() throws Exception {
        MainActivity main = startMain();
        prefs.putInt("voicespeed", 3);
        // Reset so the 1.25 checked below can only come from this playback, with voicespeed 3.
        SpeedMediaPlayer.speed = 0;
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        GridView phrases = start(new Intent(app, SubTitleActivity.class).putExtra("id", 2)).findViewById(R.id.gridd);
        row(phrases, 0).performClick();
        assertPlays("你好", "zh_CN");
        assertEquals(1.25f, SpeedMediaPlayer.speed, 0);

        dao().insert(new TranslatedData(null, 1, "谢谢", 2, "thank you"));
        click(main, R.id.result_page);
        // Cleared so assertPlays waits for the player this tap creates, not the one from the
        // phrase row.
        player = null;
        row((ListView) screen(main).findViewById(R.id.result_list_view), 0).findViewById(R.id.toSound).performClick();
        assertPlays("thank you", "en");
        // Two seconds of main-looper time lets the clip complete; END is only reached once the
        // player has been released afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void autoVoiceSpeaksEachTranslationUntilItIsTurnedOff() throws Exception {
        MainActivity main = startMain();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        translate(main, "谢谢");
        assertPlays("thank you", "en");
        click(main, R.id.settings_page);
        screen(main).findViewById(R.id.unit_layout).performClick();
        click(main, R.id.home_page);
        player = null;
        translate(main, "你好");
        // Waits longer than a fetch and start would take, so a still-null player means auto voice
        // stayed silent rather than being slow.
        Thread.sleep(500);
        idle();
        assertNull(player);
    }

    @Test
    public void voiceSpeedMapsToPlaybackSpeed() throws Exception {
        MainActivity main = startMain();
        Files.write(new File(app.getFilesDir(), "tts").toPath(), tts("你好", "zh_CN"));
        // Index is the voicespeed value: 0 to 3 give 0.5, 0.75, 1 and 1.25, and 4, beyond them,
        // falls back to 1.
        float[] speeds = {0.5f, 0.75f, 1f, 1.25f, 1f};
        for (int setting = 0; setting < speeds.length; setting++) {
            ToolsHelper.playAudio(main, setting);
            assertEquals(speeds[setting], SpeedMediaPlayer.speed, 0);
        }
    }

    @Test
    public void playReturnsFalseWhenTheServerIsDown() throws Exception {
        MainActivity main = startMain();
        // With the tts host unreachable, play reports false rather than throwing.
        withServerDown("tts.host", () -> assertFalse(ToolsHelper.play("你好", 1, main)));
    }

    private void assertPlays(String text, String language) throws Exception {
        // Waits until a player exists and has started, then requires the saved file to match the
        // host's audio byte for byte.
        waitFor(() -> player != null && player.getState() == ShadowMediaPlayer.State.STARTED);
        assertArrayEquals(tts(text, language), Files.readAllBytes(new File(app.getFilesDir(), "tts").toPath()));
    }

    /** The stand-in's audio for the text, asked for directly. */
    private byte[] tts(String text, String language) throws Exception {
        // Requests the same translate_tts path from the tts.host property, with the text
        // URL-encoded as UTF-8 in q and the language in tl.
        URL url = new URL(System.getProperty("tts.host") + "/translate_tts?q=" + URLEncoder.encode(text, "UTF-8") + "&tl=" + language);
        return url.openStream().readAllBytes();
    }
}
