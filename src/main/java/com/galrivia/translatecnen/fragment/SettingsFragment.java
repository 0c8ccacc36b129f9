/*
 * Builds the settings screen: onCreateView inflates the layout, routes every row click to onClick,
 * and restores the saved auto-voice, background and Chinese-script choices from the "data"
 * preferences store. onClick dispatches on the clicked view's id. Some rows share the app, rate
 * it, send e-mail or open other screens. The rest call the private toggles and dialogs, each of
 * which writes its choice back through the same preferences helper. The host activity captured in
 * onAttach and the helper created in onCreateView are shared by all handlers, so none of them can
 * run before the view has been created. An ad banner is shown or hidden once per view creation,
 * depending on a usage check.
 */
package com.galrivia.translatecnen.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.activity.HelpActivity;
import com.galrivia.translatecnen.activity.PrivacyActivity;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.AnimatedColorPickerDialog;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity saved in onAttach; used for resources, preferences, dialogs and starting
     * activities.
     */
    private Activity mActivity;
    private CheckBox mAutoVoice;
    /**
     * Created in onCreateView; every click handler and dialog reads or writes through it, so it is
     * null until the view exists.
     */
    private SharedPreferencesHelper sharedPreferencesHelper;
    private ScrollView mScrollView;
    /**
     * Label showing the current script choice; set by setChineseFont at creation and by
     * changeChineseFontSetting on each tap.
     */
    private TextView mChineseFontTV;
    private AdView mAdView;

    /**
     * Factory that stores arg under the key "agrs1" in the fragment's arguments bundle.
     */
    public static SettingsFragment newInstance(String arg) {
        SettingsFragment fragment = new SettingsFragment();

        Bundle args = new Bundle();
        args.putString("agrs1", arg);

        fragment.setArguments(args);
        return fragment;
    }

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set before onCreateView, which relies on it to build the preferences helper and load
        // resources.
        mActivity = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.setting, container, false);

        // Ten clickable rows; all share this fragment as listener and are told apart by id in
        // onClick.
        RelativeLayout mShareLayout = view.findViewById(R.id.share_layout);
        RelativeLayout mRateLayout = view.findViewById(R.id.rate_layout);
        RelativeLayout mContactLayout = view.findViewById(R.id.contact_layout);
        RelativeLayout mAboutLayout = view.findViewById(R.id.about_layout);
        RelativeLayout mSetBgLayout = view.findViewById(R.id.set_bg_layout);
        RelativeLayout mUnitlayout = view.findViewById(R.id.unit_layout);
        RelativeLayout mHelpLayout = view.findViewById(R.id.help_layout);
        RelativeLayout mRemoveIDLayout = view.findViewById(R.id.remove_id_layout);
        RelativeLayout mVoiceSpeedLayout = view.findViewById(R.id.voice_speed_layout);
        RelativeLayout mChangeFontLayout = view.findViewById(R.id.change_font_layout);

        mAdView = view.findViewById(R.id.adView);
        mAutoVoice = view.findViewById(R.id.checkbox);
        mScrollView = view.findViewById(R.id.scroll_view);
        mChineseFontTV = view.findViewById(R.id.change_font_tv);

        mShareLayout.setOnClickListener(this);
        mRateLayout.setOnClickListener(this);
        mContactLayout.setOnClickListener(this);
        mAboutLayout.setOnClickListener(this);
        mSetBgLayout.setOnClickListener(this);
        mUnitlayout.setOnClickListener(this);
        mHelpLayout.setOnClickListener(this);
        mRemoveIDLayout.setOnClickListener(this);
        mVoiceSpeedLayout.setOnClickListener(this);
        mChangeFontLayout.setOnClickListener(this);

        // Must be created before getAutoVoice and setChineseFont below, which read from it.
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");

        // A missing "auto" key reads as "on", so the checkbox starts checked on first launch.
        if (getAutoVoice().equals("on")) {
            mAutoVoice.setChecked(true);
        } else {
            mAutoVoice.setChecked(false);
        }

        // Applies the saved background to the scroll view at startup; setBgView calls the same
        // helper again after a new pick.
        ToolsHelper.setBackGround(mScrollView, sharedPreferencesHelper, mActivity);

        MobileAds.initialize(mActivity, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();

        // When the usage check passes, the banner is requested and shown; otherwise it is hidden.
        // The remove row is hidden in both branches.
        if (ToolsHelper.isUsedMoreThanTenMinutes(sharedPreferencesHelper)) {

            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            mRemoveIDLayout.setVisibility(View.GONE);
        } else {
            mRemoveIDLayout.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj", "paid");
        }

        // Runs after the helper exists so the label matches the stored script value.
        setChineseFont();

        return view;
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; ids not listed fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.share_layout:

                // Shares the app name as the subject, and as the text the name followed by the
                // store listing address built from this package name.
                ToolsHelper.shareText(mActivity, mActivity.getResources().getString(R.string.app_name), mActivity.getResources().getString(R.string.app_name)
                        + " https://play.google.com/store/apps/details?id=" + mActivity.getPackageName());
                break;
            case R.id.rate_layout:
                ToolsHelper.goToAppStore(mActivity.getApplicationContext(), mActivity.getPackageName());
                break;
            case R.id.unit_layout:

                // The row click, not the checkbox, flips the stored flag; setAutoVoiceView then
                // brings the checkbox in line with it.
                setAutoVoiceView();
                break;
            case R.id.contact_layout:

                ToolsHelper.setEmailToUs(mActivity, mActivity.getResources().getString(R.string.app_name));
                break;
            case R.id.about_layout:
                // Started through the fragment, while the help screen below is started through the
                // host activity; both open a new screen on top.
                Intent i = new Intent(mActivity, PrivacyActivity.class);
                startActivity(i);

                break;
            case R.id.help_layout:
                Intent intent = new Intent(mActivity, HelpActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.set_bg_layout:
                setBgView();
                break;
            case R.id.voice_speed_layout:
                showSingleChoiceDialog();
                break;
            case R.id.change_font_layout:
                changeChineseFontSetting();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a color picker with ten preset colors; the callback receives the position in this
     * array, not the color value, and that position is what gets stored.
     */
    private void setBgView() {
        new AnimatedColorPickerDialog.Builder(mActivity)
                .setTitle(mActivity.getResources().getString(R.string.select_bg))
                .setColors(new int[]{-3351753, -12283425, -4311774, -16084159, -16728065,
                        -16084159, -14204789, -3316224, -11303285, -6283024})
                .setOnColorClickListener(new AnimatedColorPickerDialog.ColorClickListener() {
                    @Override
                    public void onColorClick(int index) {
                        // The index is stored first, so the setBackGround call below, given the
                        // same helper, runs only after the new choice is saved.
                        setBackgroundIndex(index);
                        Log.e("gucdxj", "color=" + index);
                        ToolsHelper.setBackGround(mScrollView, sharedPreferencesHelper, mActivity);
                    }
                })
                .create()
                .show();
    }

    /**
     * Flips the "auto" value between "on" and "off" and mirrors it on the checkbox; any stored
     * value other than "on" counts as off and becomes "on".
     */
    public void setAutoVoiceView() {

        if (getAutoVoice().equals("on")) {
            setAutoVoice("off");
            mAutoVoice.setChecked(false);
        } else {
            setAutoVoice("on");
            mAutoVoice.setChecked(true);
        }
    }

    public String getAutoVoice() {
        // Defaults to "on" when the key is absent.
        return sharedPreferencesHelper.getString("auto", "on");
    }

    public void setAutoVoice(String autoVoice) {

        sharedPreferencesHelper.put("auto", autoVoice);
    }

    public void setBackgroundIndex(int index) {

        // Stores the picker position, 0 to 9 for the ten preset colors, under "index".
        sharedPreferencesHelper.put("index", index);
    }

    /**
     * Last speed picked in the dialog; reset to -1 each time the dialog opens, then set to the
     * tapped position.
     */
    int yourChoice;

    /**
     * Shows four speed options with the stored one preselected; tapping an option saves its
     * position at once and closes the dialog, so there is no separate confirm step.
     */
    private void showSingleChoiceDialog() {
        final String[] items = {mActivity.getResources().getString(R.string.voice_speed1),
                mActivity.getResources().getString(R.string.voice_speed2),
                mActivity.getResources().getString(R.string.voice_speed3),
                mActivity.getResources().getString(R.string.voice_speed4),
        };

        yourChoice = -1;
        // Defaults to 2, the third option, when nothing has been saved yet; this value is the
        // preselected item.
        final int voiceSpeed = sharedPreferencesHelper.getInt("voicespeed", 2);

        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(mActivity);
        singleChoiceDialog.setTitle(mActivity.getResources().getString(R.string.voice_speed_title));
        // 第二个参数是默认选项
        singleChoiceDialog.setSingleChoiceItems(items, voiceSpeed,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yourChoice = which;
                        // Saved under "voicespeed" as 0 to 3, the position in items.
                        sharedPreferencesHelper.put("voicespeed", yourChoice);
                        dialog.dismiss();

                    }
                });
        // The positive button only closes the dialog and leaves the stored speed unchanged.
        singleChoiceDialog.setPositiveButton(mActivity.getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        singleChoiceDialog.show();
    }

    /**
     * Toggles the stored script value: exactly 1, or an absent key (which reads as 1), becomes 2
     * with the traditional label; any other value becomes 1 with the simplified label.
     */
    private void changeChineseFontSetting() {
        if (sharedPreferencesHelper.getInt("chinesefont", 1) == 1) {
            //from simple to traditional;
            //change UI;
            mChineseFontTV.setText(mActivity.getResources().getString(R.string.traditional_chinese));
            sharedPreferencesHelper.putInt("chinesefont", 2);
        } else {
            //from traditional to simple;
            mChineseFontTV.setText(mActivity.getResources().getString(R.string.simple_chinese));
            sharedPreferencesHelper.putInt("chinesefont", 1);
        }
    }

    private void setChineseFont() {
        // Only 2 shows the traditional label; 1, an absent key or any other value shows the
        // simplified one, so a stored 3 shows simplified.
        if (sharedPreferencesHelper.getInt("chinesefont", 1) == 2) {
            mChineseFontTV.setText(mActivity.getResources().getString(R.string.traditional_chinese));
        } else {
            mChineseFontTV.setText(mActivity.getResources().getString(R.string.simple_chinese));
        }
    }
}
