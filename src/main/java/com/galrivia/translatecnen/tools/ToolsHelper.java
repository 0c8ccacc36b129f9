/*
 * Gathers static helpers used across the app's screens. They cover locale checks that yield the
 * local code (1, 2 or 3) and the Chinese variant, and launchers for mail, search, privacy page,
 * store and share intents. They also include a network check, text-to-speech download and
 * playback, and background choices read through SharedPreferencesHelper. play writes the spoken
 * clip to the file tts under the app's files directory and playAudio reads that same file, so play
 * must succeed before playAudio is called.
 */
package com.galrivia.translatecnen.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.activity.SearchActivity;
import com.galrivia.translatecnen.view.KyLoadingBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class ToolsHelper {

    public static final String mUSALocal = "US", mChineseLocal = "zh_CN", mEnglishLocal = "en",
            mBritishALocal = "GB", mAustraliaALocal = "AU", mTargetLocal = "JP";
    /**
     * mDataTID matches the _id column name used by TranslatedDataDao.
     */
    public static final String mDataTID = "_id", mDataSourceStr = "zh", mDataTargetStr = "en", mFAVORITE = "isfavorite";
    public static final String mRemoveId = "cn_en_removeid";
    public static final String mAdmobAppId = "YOUR_ADMOB_APP_ID", mAdmobNativeId = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";

    public static String getChineseType(Context context) {
        Configuration config = context.getResources().getConfiguration();
        String currentLocal = config.locale.getCountry();
        String chinese;
        // Only the TW country picks zh_TW; every other country, including an empty one, falls back
        // to zh_CN.
        if (currentLocal.equals("TW"))
            chinese = "zh_TW";
        else
            chinese = mChineseLocal;
        return chinese;
    }

    public static int getTargetLocal(Context context) {
        Configuration config = context.getResources().getConfiguration();
        String currentLocal = config.locale.getCountry();
        Log.e("devtrace", "local=" + config.locale.getCountry());
        int local;
        // Country codes US, GB and AU give 3, TW gives 2, and everything else gives 1;
        // Google.getTranslateUrl and play test only for 1.
        if (currentLocal.equals("US") || currentLocal.equals("GB") || currentLocal.equals("AU"))
            local = 3;
        else if (currentLocal.equals("TW"))
            local = 2;
        else
            local = 1;
        return local;
    }

    public static void setImageViewSrc(ImageView iv) {
        // random()*7+1 lies in [1, 8), so floor yields 1 to 7 with equal chance; for example, 0.5
        // gives 4.5, which floors to 4 and picks bg4. The final else covers 7.
        double bgNum = Math.floor(Math.random() * 7 + 1);
        if (bgNum == 1) {
            iv.setImageResource(R.drawable.ic_category_bg1);
        } else if (bgNum == 2) {
            iv.setImageResource(R.drawable.ic_category_bg2);
        } else if (bgNum == 3) {
            iv.setImageResource(R.drawable.ic_category_bg3);
        } else if (bgNum == 4) {
            iv.setImageResource(R.drawable.ic_category_bg4);
        } else if (bgNum == 5) {
            iv.setImageResource(R.drawable.ic_category_bg5);
        } else if (bgNum == 6) {
            iv.setImageResource(R.drawable.ic_category_bg6);
        } else {
            iv.setImageResource(R.drawable.ic_category_bg7);
        }
    }

    public static void setEmailToUs(Activity activity, String title) {
        Uri uri = Uri.parse("mailto:feedback@mail.example");
        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; title serves as both
        // the subject and the chooser heading.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void goToSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    public static void goToPrivacyPolicy(Activity activity) {
        Intent intent = new Intent();
        // There is no chooser or catch, so if nothing can open the page, startActivity throws
        // ActivityNotFoundException to the caller.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("http://app.example/privacy.html");
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    public static boolean isNetworkConnected(Activity baseActivity) {
        // A null activity or no active network returns false; otherwise the result is isAvailable,
        // not whether a connection is established.
        if (baseActivity != null) {
            ConnectivityManager cm = (ConnectivityManager) baseActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    public static void goToAppStore(Context context, String packageStr) {
        try {
            String str = "market://details?id=" + packageStr;
            Uri uri = Uri.parse(str);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context open the store page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when no app handles the market URI and startActivity throws; the user sees a
            // short toast instead of a crash.
            Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void shareText(Context ctx, String title, String text) {
        // Null or empty text does nothing; a null or empty title sends the intent directly,
        // without a chooser.
        if (text != null && !"".equals(text)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (title != null && !"".equals(title))
                ctx.startActivity(Intent.createChooser(intent, title));
            else
                ctx.startActivity(intent);

        }
    }

    public static void deleteEditTextStr(EditText et) {
        et.setText("");
    }

    public static void deleteTextViewStr(TextView tv) {
        tv.setText("");
    }

    public static boolean play(String source, int local, Activity activity) {
        boolean playOK = false;
        String lang = "";
        // Only local 1 speaks Chinese; 2 and 3 both request English audio.
        if (local == 1) {
            lang = "zh_CN";
        } else {
            lang = "en";
        }
        InputStream is = null;
        OutputStream out = null;
        try {
            String url = System.getProperty("tts.host", "https://translate.google.cn") + "/translate_tts?ie=UTF-8&q=" + URLEncoder.encode(source, "UTF-8") + "&tl=" + lang + "&client=tw-ob";
            URL p = new URL(url);
            HttpURLConnection httpConn = (HttpURLConnection) p.openConnection();
            httpConn.setRequestMethod("GET");
            httpConn.setReadTimeout(15 * 1000);
            httpConn.setConnectTimeout(15 * 1000);

            httpConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Chrome/41.0.2272.89 Safari/537.36");
            // On a non-200 status nothing is written and false is returned, leaving any earlier
            // tts file in place for playAudio.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = httpConn.getInputStream();
                String path = activity.getApplicationContext().getFilesDir().getAbsolutePath();
                File file = new File(path);
                if (!file.exists())
                    file.mkdir();
                Log.e("devtrace", "path=" + path);
                File audio = new File(path + "/tts");
                // Deleting and recreating the file gives this clip a fresh file before it is
                // written.
                if (audio.exists()) {
                    audio.delete();
                }
                if (!audio.exists()) {
                    audio.createNewFile();
                }
                out = new FileOutputStream(audio);
                byte[] buffer = new byte[2048];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.flush();
                // Set only after the whole body has been copied; connect and read each time out
                // after 15 seconds, and an IOException leaves the result false.
                playOK = true;
            }
        } catch (MalformedURLException e1) {
            Log.e("devtrace", "1exception" + e1.toString());
            e1.printStackTrace();
        } catch (IOException e1) {
            Log.e("devtrace", "2exception" + e1.toString());
            e1.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
                if (is != null)
                    is.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("devtrace", "3exception" + e.toString());
                // a failed close always reports failure
                return false;
            }
        }
        return playOK;
    }

    public static void playAudio(final Activity activity, int speed) {
        try {
            String path = null;
            final MediaPlayer mediaPlayer = new MediaPlayer();
            path = activity.getApplicationContext().getFilesDir().getAbsolutePath();
            // Reads the clip that play saved; if the file is missing, the exception is only logged
            // and nothing plays.
            FileInputStream fis = new FileInputStream(path + "/tts");
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            float mSpeed = 1;
            // Speed 0 to 3 maps to 0.5, 0.75, 1 and 1.25; any other value keeps normal speed 1.
            if (speed == 0) {
                mSpeed = 0.5F;
            } else if (speed == 1) {
                mSpeed = 0.75F;
            } else if (speed == 2) {
                mSpeed = 1;
            } else if (speed == 3) {
                mSpeed = 1.25F;
            }
            // setPlaybackParams exists only from API 23, so older devices always play at normal
            // speed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(mSpeed));
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("devtrace", "exception" + e.toString());
        }
    }

    public static KyLoadingBuilder getLoadingView(Activity activity) {
        KyLoadingBuilder kl = new KyLoadingBuilder(activity);
        kl.setIcon(R.drawable.pic_loading);
        kl.setText(activity.getResources().getString(R.string.loading));
        Log.e("devtrace", "loading view");
        return kl;
    }

    public static boolean autoVoiceIsOn(SharedPreferencesHelper sp) {
        // A missing "auto" key defaults to "on", so auto voice stays on until some other value is
        // stored.
        if (sp.getString("auto", "on").equals("on"))
            return true;
        else
            return false;
    }

    public static void setBackGround(View layout, SharedPreferencesHelper sp, Activity activity) {
        // The default index 8 selects bg9; indices 0 to 8 map to bg1 to bg9, and any other value,
        // negative included, maps to bg10.
        int index = sp.getInt("index", 8);
        if (index == 0) {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.bg1));
        } else if (index == 1) {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.bg2));
        } else if (index == 2) {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.bg3));
        } else if (index == 3) {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.bg4));
        } else if (index == 4) {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.bg5));
        } else if (index == 5) {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.bg6));
        } else if (index == 6) {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.bg7));
        } else if (index == 7) {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.bg8));
        } else if (index == 8) {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.bg9));
        } else {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.bg10));
        }
    }

    public static int getBackground(SharedPreferencesHelper sp) {
        // Returns a color resource id, not a color. Values 0 to 7 and 9 map as in setBackGround,
        // but any other value, including the default 8, gives bg9, so out-of-range values get bg9
        // here where setBackGround gives bg10.
        int index = sp.getInt("index", 8);
        switch (index) {
            case 0:
                return R.color.bg1;
            case 1:
                return R.color.bg2;
            case 2:
                return R.color.bg3;
            case 3:
                return R.color.bg4;
            case 4:
                return R.color.bg5;
            case 5:
                return R.color.bg6;
            case 6:
                return R.color.bg7;
            case 7:
                return R.color.bg8;
            case 9:
                return R.color.bg10;
            default:
                return R.color.bg9;
        }
    }

    public static boolean isUsedMoreThanTenMinutes(SharedPreferencesHelper sh) {
        // Compares in seconds, so the stored "time" must also be seconds since the epoch. An
        // elapsed time of at least 800 seconds returns true; for example, stored 1000 and now 1900
        // give 900, which returns true. A missing key defaults to 1, which makes the result true.
        long currentTime = System.currentTimeMillis() / 1000;
        long time = sh.getLong("time", 1);
        if (currentTime - time >= 800) {
            return true;
        } else {
            return false;
        }
    }
}
