/*
 * Runs a translation request and reports the outcome to a Handler. translate queries Google's
 * translate endpoint with an HTTP GET and parses its JSON array, while translateBaidu hands the
 * work to BaiduTranslate. Both send a Message whose what is TRANSLATE or TRANSLATE_TARGET,
 * depending on isTargetLanguage, with the text under the Bundle key "result"; on failure they send
 * a bare FAIL message. getTranslateUrl picks the language pair from local and isTargetLanguage,
 * and streamToString reads the response body. The calls block on the network, so they must be run
 * off the main thread.
 */
package com.galrivia.translatecnen.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galrivia.translatecnen.baiduTranslate.BaiduTranslate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;

public class Google {
    public static final String USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36";
    private static final String TAG = "Google";
    public static final String mEnglish = "en";
    public static final String mChinese = "zh_CN";
    /**
     * Message codes sent to the caller's Handler; TRANSLATE and TRANSLATE_TARGET both carry the
     * translated text, while FAIL carries nothing.
     */
    public static final int TRANSLATE = 100, TRANSLATE_TARGET = 101, FAIL = 102;

    public static void translateBaidu(String translate, Handler handler, int local, boolean isTargetLanguage) {
        String result = BaiduTranslate.getTranslate(local, translate);
        // A null from BaiduTranslate is the only failure signal here; any exception it throws goes
        // to the caller instead of becoming FAIL.
        if (result == null) {
            handler.obtainMessage(FAIL).sendToTarget();
        } else {
            Message msg = Message.obtain();
            if (isTargetLanguage) {
                msg.what = TRANSLATE;
            } else {
                msg.what = TRANSLATE_TARGET;
            }
            Bundle data = new Bundle();
            data.putString("result", result);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    public static void translate(String translate, Handler handler, int local, boolean isTargetLanguage) {
        try {
            // If encoding fails, the exception is only printed and the raw text goes into the URL.
            translate = URLEncoder.encode(translate, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = getTranslateUrl(local, translate, isTargetLanguage);
            Log.e("devtrace", "url=" + url);
            URL translateUrl = new URL(url);
            HttpURLConnection translate_con = (HttpURLConnection) translateUrl.openConnection();
            translate_con.setConnectTimeout(5000);
            translate_con.setReadTimeout(5000);
            translate_con.setUseCaches(false);
            translate_con.setRequestMethod("GET");
            translate_con.setRequestProperty("User-Agent", USER_AGENT);
            translate_con.connect();
            String translate_html_content = "";
            // On a non-200 status the body stays empty, so the JSONArray parse below throws and
            // the catch sends FAIL.
            if (translate_con.getResponseCode() == HttpURLConnection.HTTP_OK)
                translate_html_content = streamToString(translate_con.getInputStream());
            translate_con.disconnect();
            JSONArray jsonArray = new JSONArray(translate_html_content);
            JSONArray jsonArray1 = jsonArray.getJSONArray(0);
            String result = "";
            // Joins the first string of each entry in the first array; for example, [[["Hello
            // ",..],["world",..]],..] gives "Hello world".
            for (int i = 0; i < jsonArray1.length(); i++) {
                result += jsonArray1.getJSONArray(i).getString(0);
            }
            Log.e("devtrace", "result=" + result);
            Message msg = Message.obtain();
            if (isTargetLanguage) {
                msg.what = TRANSLATE;
            } else {
                msg.what = TRANSLATE_TARGET;
            }
            Bundle data = new Bundle();
            data.putString("result", result);
            msg.setData(data);
            handler.sendMessage(msg);

        } catch (Exception e) {
            Log.e("devtrace", "exception" + e.toString());
            e.printStackTrace();
            // Every exception ends in a FAIL message, including a 5-second connect or read
            // timeout, bad JSON and network errors.
            handler.obtainMessage(FAIL).sendToTarget();
        }
    }

    public static String getTranslateUrl(int local, String translate, boolean isTargetLanguage) {
        String url;
        // Local 1 with isTargetLanguage true asks for zh_CN to en, and every other local swaps the
        // pair, so local 3 with true asks for en to zh_CN. The text must already be URL-encoded.
        if (local == 1) {
            if (isTargetLanguage) {
                url = "https://translate.google.cn/translate_a/single?client=gtx&sl=zh_CN&tl=en&dt=t&q=" + translate;
            } else {
                url = "https://translate.google.cn/translate_a/single?client=gtx&sl=en&tl=zh_CN&dt=t&q=" + translate;
            }
        } else {
            if (isTargetLanguage) {
                url = "https://translate.google.cn/translate_a/single?client=gtx&sl=en&tl=zh_CN&dt=t&q=" + translate;
            } else {
                url = "https://translate.google.cn/translate_a/single?client=gtx&sl=zh_CN&tl=en&dt=t&q=" + translate;
            }
        }
        return url;
    }

    public static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            // Decodes the bytes with the platform default charset; any read error returns null
            // instead.
            return new String(byteArray);
        } catch (Exception e) {
            return null;
        }
    }
}
