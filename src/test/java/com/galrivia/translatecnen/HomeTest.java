/*
 * Drives the home tab end to end against the StandInServer. It covers typed and spoken translation
 * in both directions, the saved rows and the kept swap setting. It also checks the toasts for
 * empty text, a missing network and an unreachable server, and the copy, share and clear buttons.
 * Each test starts from startMain, and speak answers the speech recogniser's request the way the
 * system returns its result.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import com.galrivia.translatecnen.Entity.TranslatedData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeTest extends AppHost {

    @Test
    public void translatesChineseAndSavesEachTranslation() throws Exception {
        MainActivity main = startMain();
        assertEquals("hello world", translate(main, "你好世界"));
        assertEquals("I love you", translate(main, "我爱你"));
        // The test expects rows in insertion order, so index 1 is the second translation. Its
        // indices are 1 for the Chinese source and 2 for the English target.
        List<TranslatedData> rows = dao().loadAll();
        assertEquals(2, rows.size());
        assertEquals("你好世界", rows.get(0).getSourceString());
        assertEquals("我爱你", rows.get(1).getSourceString());
        assertEquals("I love you", rows.get(1).getTargetString());
        assertEquals(1, rows.get(1).getSourceIndex());
        assertEquals(2, rows.get(1).getTargetIndex());
    }

    @Test
    public void swapTranslatesEnglishIntoChineseAndIsKept() throws Exception {
        MainActivity main = startMain();
        click(main, R.id.btn_swap);
        assertEquals("English", text(main, R.id.tv_sourcelan));
        assertEquals("早上好", translate(main, "good morning"));
        assertEquals(2, dao().loadAll().get(0).getSourceIndex());
        // A fresh MainActivity must read the stored swap value 0 and start with English as the
        // source and Chinese as the target.
        Activity again = start(new Intent(app, MainActivity.class));
        assertEquals(0, prefs.getInt("swap", 1));
        assertEquals("English", text(again, R.id.tv_sourcelan));
        assertEquals("Chinese", text(again, R.id.tv_targetlan));
    }

    @Test
    public void emptyTextAndNoNetworkShowTheirToasts() {
        MainActivity main = startMain();
        click(main, R.id.btn_translate);
        assertEquals(main.getString(R.string.translate_str_null), ShadowToast.getTextOfLatestToast());
        // The second click still has an empty box yet must show the network toast, so the network
        // check runs before the empty-text check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(main, R.id.btn_translate);
        assertEquals(main.getString(R.string.network_not_connect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerShowsTheFailToast() throws Exception {
        MainActivity main = startMain();
        withServerDown("translate.api.url", () -> {
            ((EditText) main.findViewById(R.id.txtBox_sentence)).setText("你好");
            click(main, R.id.btn_translate);
            // The failure arrives from background work, so the toast is polled for rather than
            // checked after one idle; afterwards no row may be saved.
            waitFor(() -> main.getString(R.string.translate_fail).equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(0, dao().count());
    }

    @Test
    public void spokenSourceFillsTheBoxAndTranslates() throws Exception {
        MainActivity main = startMain();
        // The source mic asks for zh_CN; the recognised words fill the box and are translated
        // without a button press.
        speak(main, R.id.btn_mic, "zh_CN", "谢谢");
        waitFor(() -> text(main, R.id.tv_translation).equals("thank you"));
        assertEquals("谢谢", text(main, R.id.txtBox_sentence));
    }

    @Test
    public void spokenTargetIsTranslatedBackIntoTheSourceBox() throws Exception {
        MainActivity main = startMain();
        // The target mic asks for en; the words land in the translation box, and their Chinese
        // translation is written back to the source box.
        speak(main, R.id.btn_speak_target, "en", "thank you");
        waitFor(() -> text(main, R.id.txtBox_sentence).equals("谢谢"));
        assertEquals("thank you", text(main, R.id.tv_translation));
    }

    @Test
    public void copiesEitherBoxSharesTheTranslationAndClears() throws Exception {
        MainActivity main = startMain();
        translate(main, "谢谢");
        // btn_paste copies the source box and btn_copy the translation box, as the clipboard reads
        // show.
        click(main, R.id.btn_paste);
        assertEquals("谢谢", clipboard());
        click(main, R.id.btn_copy);
        assertEquals("thank you", clipboard());
        click(main, R.id.btn_share);
        assertShared("thank you");
        click(main, R.id.btn_clear);
        assertEquals("", text(main, R.id.txtBox_sentence));
        assertEquals("", text(main, R.id.tv_translation));
    }

    /** Presses a microphone and answers the recogniser's request with the words. */
    private void speak(MainActivity main, int button, String language, String words) {
        click(main, button);
        Intent asked = nextStarted();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        assertEquals(language, asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(words)));
        // Delivers the recogniser's answer to the activity as an OK result for the intent it
        // started; idle then runs the result handling.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, result);
        idle();
    }
}
