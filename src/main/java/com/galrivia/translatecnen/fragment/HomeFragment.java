/*
 * Runs the main Chinese–English translation screen: text typed or dictated into the source box, or
 * dictated into the target box, is sent to a translator on a worker thread, and the result returns
 * through a main-thread Handler that fills the opposite box. The static direction flag mSwapValue
 * (1 means Chinese to English, 0 means English to Chinese) is loaded from preferences under "swap"
 * and read by translation, speech recognition, text-to-speech and history saving. Each finished
 * translation is stored as a history row and may be spoken aloud automatically. Banner and
 * interstitial ads are set up on every resume, but only once the trial-time check in ToolsHelper
 * passes; a persisted "showcount" counter decides how often the interstitial appears.
 */
package com.galrivia.translatecnen.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galrivia.translatecnen.Entity.TranslatedData;
import com.galrivia.translatecnen.MyApplication;
import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.http.Google;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.KyLoadingBuilder;

import java.util.ArrayList;

/**
 * Handles the clicks of every button on the screen itself and watches the source text box, so a
 * single onClick switch routes all the buttons.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, TextWatcher {

    private MyApplication instance;
    private Activity mActivity;
    private TextView mSourceCountry, mTargetCountry, mSwapCountry;
    private EditText mSourceText;
    private TextView mTargetText;
    private ImageView mSourcePaste, mSourceSpeaker, mSourceVoice, mDeleteText;
    private ImageView mTargetPaste, mTargetShare, mTargetSpeaker, mTargetVoice;
    private FloatingActionButton mTranslateButton;
    private TextToSpeech textToSpeech;
    private KyLoadingBuilder mLoadingView;

    /**
     * Locale tags passed to speech recognition; the Chinese tag is computed once, when the class
     * loads, from the application context.
     */
    private static final String mEnglishLocal = "en";
    private static final String mChineseLocal = ToolsHelper.getChineseType(MyApplication.getContext());

    private static final int RESULT_SPEECH_SOURCE = 1;
    private static final int RESULT_SPEECH_TARGET = 2;

    /**
     * Static, so every instance of this fragment shares one direction; 1 labels the source Chinese
     * and the target English, and 0 does the reverse.
     */
    private static int mSwapValue = 1;

    private SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Creates the fragment with the argument stored under the key "agrs1" in its arguments bundle.
     */
    public static HomeFragment newInstance(String arg) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("agrs1", arg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context for toasts, the clipboard, preferences, the loading
        // dialog and ads.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must be found before listeners are attached, and initData must run
        // before initView, because initView reads mSwapValue and the preferences helper.
        View inflateView = inflater.inflate(R.layout.home_fragment, container, false);
        findView(inflateView);
        setListener();
        initData();
        initView();
        return inflateView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels and background are refreshed on every resume, so changes made on other screens
        // show up here.
        initView();
        //广告
        MobileAds.initialize(mActivity, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();

        // A new interstitial object replaces the old one on each resume; the translation handler
        // later shows whichever one is current.
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Ads load only when the trial-time check passes; otherwise the banner is hidden and the
        // interstitial is created but never loaded.
        if (ToolsHelper.isUsedMoreThanTenMinutes(sharedPreferencesHelper)) {//试用时间超过10分钟

            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(adRequest);

            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            //监听关闭，关闭后再加载
            mInterstitialAd.setAdListener(new AdListener() {
                // Reloads right after the ad is dismissed, so a fresh interstitial is ready for
                // the next third translation.
                @Override
                public void onAdClosed() {
                    AdRequest interstitialRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(interstitialRequest);
                }
            });
            Log.e("gucdxj", "没有内购");

        } else { //购买成功
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj", "内购成功");
        }
        Log.e("gucdxj", "大于10分钟" + ToolsHelper.isUsedMoreThanTenMinutes(sharedPreferencesHelper));

    }

    private InterstitialAd mInterstitialAd;
    private LinearLayout mLinearLayoutBg;
    private AdView mAdView;

    /**
     * Binds every view field; it must run before any other method here touches a view.
     */
    private void findView(View view) {
        mSourceCountry = view.findViewById(R.id.tv_sourcelan);
        mTargetCountry = view.findViewById(R.id.tv_targetlan);
        mSwapCountry = view.findViewById(R.id.btn_swap);
        mSourceText = view.findViewById(R.id.txtBox_sentence);
        mTargetText = view.findViewById(R.id.tv_translation);
        mSourcePaste = view.findViewById(R.id.btn_paste);
        mSourceSpeaker = view.findViewById(R.id.btn_mic);
        mSourceVoice = view.findViewById(R.id.btn_speak_word);
        mDeleteText = view.findViewById(R.id.btn_clear);
        mTranslateButton = view.findViewById(R.id.btn_translate);
        mTargetPaste = view.findViewById(R.id.btn_copy);
        mTargetShare = view.findViewById(R.id.btn_share);
        mTargetSpeaker = view.findViewById(R.id.btn_speak_target);
        mTargetVoice = view.findViewById(R.id.btn_speak_translation);
        mLinearLayoutBg = view.findViewById(R.id.line_bg);
        mAdView = view.findViewById(R.id.adView);
    }

    private void setListener() {
        mSwapCountry.setOnClickListener(this);
        mSourcePaste.setOnClickListener(this);
        mSourceSpeaker.setOnClickListener(this);
        mSourceVoice.setOnClickListener(this);
        mDeleteText.setOnClickListener(this);
        mTranslateButton.setOnClickListener(this);
        mTargetPaste.setOnClickListener(this);
        mTargetShare.setOnClickListener(this);
        mTargetSpeaker.setOnClickListener(this);
        mTargetVoice.setOnClickListener(this);
        mSourceText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // All buttons share this switch; each case looks at mSwapValue where the language depends
        // on the direction.
        switch (v.getId()) {
            case R.id.btn_swap:
                swapLanguage();
                break;
            case R.id.btn_paste: {

                // Copies the source text to the system clipboard; empty text leaves the clipboard
                // as it was.
                ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (!mSourceText.getText().toString().equals("")) {
                    clip.setText(mSourceText.getText().toString());
                }
                break;
            }
            case R.id.btn_copy: {

                ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (!mTargetText.getText().toString().equals("")) {
                    clip.setText(mTargetText.getText().toString());
                }
                break;
            }
            case R.id.btn_mic:
                speakSource();
                break;
            case R.id.btn_speak_target:
                speakTarget();
                break;
            case R.id.btn_share:
                ToolsHelper.shareText(mActivity, mActivity.getResources().getString(R.string.app_name), mTargetText.getText().toString());
                break;
            // Speaks the source text in the source language: with mSwapValue 1 it uses id 1, the
            // Chinese voice in playTTS's id scheme, and with 0 it uses id 2.
            case R.id.btn_speak_word: {
                if (mSwapValue == 1) {
                    playTTS(mSourceText.getText().toString(), 1);

                } else {
                    playTTS(mSourceText.getText().toString(), 2);
                }
            }
            break;
            // Speaks the translation in the target language, the opposite id of the source case.
            case R.id.btn_speak_translation: {
                if (mSwapValue == 1) {
                    playTTS(mTargetText.getText().toString(), 2);
                } else {
                    playTTS(mTargetText.getText().toString(), 1);
                }
            }
            break;

            // Empties both boxes, then updateTargetView hides share and copy because the target is
            // now empty.
            case R.id.btn_clear:
                ToolsHelper.deleteEditTextStr(mSourceText);
                ToolsHelper.deleteTextViewStr(mTargetText);
                updateTargetView();
                break;
            case R.id.btn_translate: {// 翻译
                translateStr(true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * When source is true the source box is translated in the current direction; when false the
     * target box is translated with the flag inverted, so with mSwapValue 1 it passes 1 - 1 = 0.
     */
    private void translateStr(boolean source) {

        // Returns with no loading view or thread started when offline; networkConnected has
        // already shown a toast.
        if (!networkConnected(mActivity))
            return;

        // A toast is shown only when both boxes are empty; otherwise the loading view opens and
        // stays up until the handler dismisses it.
        if (TextUtils.isEmpty(mSourceText.getText()) && TextUtils.isEmpty(mTargetText.getText())) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.translate_str_null), Toast.LENGTH_SHORT).show();
        } else {
            showLoadingView();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Log.e("gucdxj", "start");

                    // The network call runs off the main thread, and its result comes back as a
                    // message to mhandler.
                    Google.translateBaidu((source ? mSourceText : mTargetText).getText().toString(), mhandler, source ? mSwapValue : 1 - mSwapValue, source);
                }
            }).start();
        }
    }


    /**
     * Returns false and shows a toast when ToolsHelper reports no network; otherwise returns true.
     */
    private boolean networkConnected(Activity mActivity) {
        if (!ToolsHelper.isNetworkConnected(mActivity) && mActivity != null) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.network_not_connect), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sets the language labels from mSwapValue, applies the saved background and syncs the target
     * action buttons.
     */
    private void initView() {
        if (mSwapValue == 1) {
            mSourceCountry.setText(R.string.chinese);
            mTargetCountry.setText(R.string.english);
        } else {
            mSourceCountry.setText(R.string.english);
            mTargetCountry.setText(R.string.chinese);
        }
        ToolsHelper.setBackGround(mLinearLayoutBg, sharedPreferencesHelper, mActivity);
        updateTargetView();
    }

    private void initData() {
        instance = MyApplication.getInstances();
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");
        // Restores the saved direction, defaulting to 1 (Chinese to English) when nothing is
        // stored.
        mSwapValue = sharedPreferencesHelper.getInt("swap", 1);
    }

    /**
     * Flips the direction, updates both labels and persists the new value, so the choice survives
     * a restart and is seen by initData.
     */
    private void swapLanguage() {
        if (mSwapValue == 1) {
            mSwapValue = 0;
            mSourceCountry.setText(R.string.english);
            mTargetCountry.setText(R.string.chinese);
            sharedPreferencesHelper.put("swap", 0);
        } else {
            mSwapValue = 1;
            mSourceCountry.setText(R.string.chinese);
            mTargetCountry.setText(R.string.english);
            sharedPreferencesHelper.put("swap", 1);
        }
    }

    /**
     * Opens the system speech recognizer in the source language (Chinese when mSwapValue is 1) and
     * asks for one result; the text arrives in onActivityResult under RESULT_SPEECH_SOURCE.
     */
    private void speakSource() {

        if (!networkConnected(mActivity))
            return;

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        String speechLanguage;
        if (mSwapValue == 1) {
            speechLanguage = mChineseLocal;
        } else {
            speechLanguage = mEnglishLocal;
        }

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, speechLanguage);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, speechLanguage);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");

        // When no recognizer activity is installed, a toast is shown and nothing else happens.
        try {
            startActivityForResult(intent, RESULT_SPEECH_SOURCE);
        } catch (ActivityNotFoundException o) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.tts_not_support), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors speakSource for the target side: the language is Chinese only when mSwapValue is 0,
     * and the result returns under RESULT_SPEECH_TARGET.
     */
    private void speakTarget() {

        if (!networkConnected(mActivity))
            return;

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        String speechLanguage;
        if (mSwapValue == 0) {
            speechLanguage = mChineseLocal;
        } else {
            speechLanguage = mEnglishLocal;
        }

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, speechLanguage);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, speechLanguage);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");

        try {
            startActivityForResult(intent, RESULT_SPEECH_TARGET);
        } catch (ActivityNotFoundException o) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.tts_not_support), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.e("gucdxj", "requestCode==" + requestCode);

        // The request code tells which box started recognition; a cancelled result or a null
        // intent is ignored.
        switch (requestCode) {
            case RESULT_SPEECH_SOURCE: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first recognized phrase is used, and an empty phrase is skipped.
                    if (result.get(0) != null && !"".equals(result.get(0))) {
                        mSourceText.setText(result.get(0));
                        // Puts the cursor at the end of the recognized text, then translates
                        // forward into the target box.
                        mSourceText.setSelection(result.get(0).toString().length());
                        translateStr(true);
                    }
                }
                break;
            }
            case RESULT_SPEECH_TARGET: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result.get(0) != null && !"".equals(result.get(0))) {
                        // Recognized speech goes into the target box and is translated back into
                        // the source box.
                        mTargetText.setText(result.get(0));
                        translateStr(false);
                    }
                }
                break;
            }

        }
    }

    /**
     * 添加翻译数据
     */
    private void addTranslatedData() {
        // Saves a history row only when both boxes have text; the language codes follow playTTS's
        // scheme, so mSwapValue 1 stores source 1 and target 2.
        if (!mSourceText.getText().toString().equals("") && !mTargetText.getText().toString().equals("")) {
            int source = 0;
            int target = 0;
            if (mSwapValue == 1) {
                source = 1;
                target = 2;
            } else {
                source = 2;
                target = 1;
            }
            TranslatedData mTranslatedData = new TranslatedData(null, source, mSourceText.getText().toString(), target, mTargetText.getText().toString());
            instance.getTranslatedDataDao().insert(mTranslatedData);
        }

    }

    /**
     * Builds a new loading dialog on each call and keeps it in mLoadingView, which the handler and
     * playTTS later dismiss.
     */
    public void showLoadingView() {
        mLoadingView = new KyLoadingBuilder(mActivity);
        mLoadingView.setIcon(R.drawable.pic_loading);
        mLoadingView.setText(mActivity.getResources().getString(R.string.loading));
        mLoadingView.show();
    }

    /**
     * 播放声音
     *
     * @param text
     * @param id   1.中； 2.英
     */
    private void playTTS(final String text, final int id) {
        // Playback runs on a background thread; it also closes the loading view if one exists,
        // then plays audio at the saved "voicespeed" setting, which defaults to 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ToolsHelper.play(text, id, mActivity);
                if (mLoadingView != null) {
                    mLoadingView.dismiss();
                }
                ToolsHelper.playAudio(mActivity, sharedPreferencesHelper.getInt("voicespeed", 2));
            }
        }).start();
    }

    /**
     * =================TextWatcher==================
     */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The clear button is shown only while the source box has text; the source voice button is
     * hidden whether or not the box has text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            mDeleteText.setVisibility(View.INVISIBLE);
            mSourceVoice.setVisibility(View.INVISIBLE);
        } else {
            mDeleteText.setVisibility(View.VISIBLE);
            mSourceVoice.setVisibility(View.INVISIBLE);
        }
        // Every source edit rechecks the target buttons as well.
        updateTargetView();
    }

    /**
     * Share and copy are shown only when the translation is non-empty; the target voice button
     * stays hidden in both cases.
     */
    private void updateTargetView() {
        if (mTargetText.getText().toString().length() > 0) {
            mTargetShare.setVisibility(View.VISIBLE);
            mTargetVoice.setVisibility(View.INVISIBLE);
            mTargetPaste.setVisibility(View.VISIBLE);
        } else {
            mTargetShare.setVisibility(View.INVISIBLE);
            mTargetVoice.setVisibility(View.INVISIBLE);
            mTargetPaste.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Created on the thread that constructs the fragment, so messages sent from the translation
     * worker thread update the views on that thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On failure, the loading view closes and a toast appears; neither box changes.
                case Google.FAIL:
                    mLoadingView.dismiss();
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.translate_fail), Toast.LENGTH_SHORT).show();
                    break;
                // This result replaces the source box, with the cursor at the end, and is saved to
                // history; if auto voice is on, it is spoken by clicking the source voice button.
                case Google.TRANSLATE_TARGET: {
                    mLoadingView.dismiss();
                    mSourceText.setText(msg.getData().getString("result"));
                    mSourceText.setSelection(msg.getData().getString("result").length());
                    updateTargetView();
                    addTranslatedData();
                    if (ToolsHelper.autoVoiceIsOn(sharedPreferencesHelper))
                        onClick(mSourceVoice);

                    int showcount = sharedPreferencesHelper.getInt("showcount", 1);
                    Log.e("gucdxj", "shoucount=" + showcount);
                    // The interstitial is tried only when the stored count is a multiple of three;
                    // for example, a stored 3 shows the ad and then 4 is saved.
                    if (showcount % 3 == 0) { // 每隔三次加载一次插屏
                        if (ToolsHelper.isUsedMoreThanTenMinutes(sharedPreferencesHelper)) {
                            // 显示广告
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                // If the ad is not ready yet, a load is requested and show is
                                // called right after it.
                                AdRequest interstitialRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(interstitialRequest);
                                mInterstitialAd.show();
                            }
                            Log.e("gucdxj", "弹插屏");
                        } else {
                            Log.e("gucdxj", "不弹插屏");
                        }
                    }
                    // The counter is saved after every result of this kind, whether or not an ad
                    // was shown.
                    showcount++;
                    sharedPreferencesHelper.putInt("showcount", showcount);

                    break;
                }
                // Fills the target box, saves the pair to history and, if auto voice is on, speaks
                // it through the translation voice button.
                case Google.TRANSLATE:
                    mLoadingView.dismiss();
                    mTargetText.setText(msg.getData().getString("result"));
                    Log.e("gucdxj", "TRANSLATE=" + msg.getData().getString("result"));
                    Log.e("gucdxj", "mSwapValue=" + mSwapValue);
                    updateTargetView();
                    addTranslatedData();
                    if (ToolsHelper.autoVoiceIsOn(sharedPreferencesHelper))
                        onClick(mTargetVoice);

                    int shoucount = sharedPreferencesHelper.getInt("showcount", 1);
                    Log.e("gucdxj", "shoucount=" + shoucount);

                    // This path only increments the shared counter and never shows an
                    // interstitial; these increments still move the count toward the next multiple
                    // of three.
                    sharedPreferencesHelper.putInt("showcount", ++shoucount);
                    break;
                default:
                    break;
            }
        }
    };
}
