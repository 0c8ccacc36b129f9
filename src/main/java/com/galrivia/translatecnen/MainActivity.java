/*
 * Hosts a four-tab bottom bar that swaps fragments into the container R.id.tb, highlighting the
 * chosen tab and dimming the rest. onCreate binds the views and click listeners, opens the "data"
 * preferences helper, shows the home tab and copies the bundled asset "en.db" into internal
 * storage once. Each onResume stores the first-use time in seconds if none is stored yet. On the
 * back key, the rating dialog is shown instead of finishing when the "rate" flag is still 0 and at
 * least 600 seconds have passed since that first use.
 */
package com.galrivia.translatecnen;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrivia.translatecnen.fragment.HistoryFragment;
import com.galrivia.translatecnen.fragment.HomeFragment;
import com.galrivia.translatecnen.fragment.SettingsFragment;
import com.galrivia.translatecnen.fragment.SpeakingFragment;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.RateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mHome, mResult, mSettings, mSpeaking;
    private TextView mHomeText, mLogText, mSettingsText, mSpeakingText;
    private ImageView mHomeImage, mLogImage, mSettingsImage, mSpeakingImage;

    /**
     * Each field stays null until its tab is first built, and hideFragments skips the null ones.
     */
    private HomeFragment mHomeFragment;
    private HistoryFragment mHistoryFragment;
    private SettingsFragment mSettingsFragment;
    private SpeakingFragment mSpeakingFragment;

    private RateDialog mExitDialog;
    private String TAG = MainActivity.class.getSimpleName();

    private Context mContext;

    /**
     * Holds the "rate" flag (0 until the user taps the dialog's yes button) and the "time"
     * first-use value.
     */
    private SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must follow setContentView because findViewById needs the inflated layout, and
        // initEvents must follow initView because it uses the fields initView fills.
        initView();
        initEvents();


        //初始化SharedPreferences
        sharedPreferencesHelper = new SharedPreferencesHelper(this, "data");

        mContext = this;

        //设置默认显示主页
        setDefaultFragment();

        // Runs on the UI thread on every create, but it returns after one existence check once the
        // database file is in place.
        copyData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume writes anything, because after that the stored value is no longer
        // the default 1.
        setFirstUsedTime();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: the first use is stored as 1000 and the time is now 1700, so 700 is at
            // least 600 and the dialog shows if "rate" is 0. Once "rate" is 1, the back key
            // finishes directly. The method returns false for every key, including back.
            if (sharedPreferencesHelper.getInt("rate", 0) == 0 && isUsedMoreThanTenMinutes()) {
                createdialog();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Maps each tab's container id to the position numbers documented on selectTab.
        switch (v.getId()) {
            case R.id.home_page:
                selectTab(0);
                break;
            case R.id.speaking_page:
                selectTab(1);
                break;
            case R.id.result_page:
                selectTab(2);
                break;
            case R.id.settings_page:
                selectTab(3);
                break;
        }
    }

    private void createdialog() {
        // A new dialog is built on each qualifying back press, and the field keeps it so the
        // listeners can dismiss it.
        mExitDialog = new RateDialog(this, sharedPreferencesHelper);
        /**设置确定按钮*/
        mExitDialog.setYesOnclickListener(getResources().getString(R.string.rate_rate_yes), new RateDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mExitDialog.dismiss();
                // The flag is written before finish so later back presses skip the dialog. The
                // store is then opened with the application context because this activity is
                // finishing.
                sharedPreferencesHelper.putInt("rate", 1);
                finish();
                ToolsHelper.goToAppStore(getApplicationContext(), getPackageName());
            }
        });

        /**设置取消按钮*/
        mExitDialog.setNoOnclickListener(getResources().getString(R.string.dlg_cancel), new RateDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mExitDialog.dismiss();
                // Cancel leaves "rate" at 0, so the dialog can appear again on a later back press.
                finish();
            }
        });
        mExitDialog.show();
    }

    /**
     * 设置默认的Fragment
     */
    private void setDefaultFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mHomeFragment = HomeFragment.newInstance(getString(R.string.menu_home));
        // Replace clears whatever the container holds, then the home tab gets the same highlight
        // that selectTab(0) would give it.
        transaction.replace(R.id.tb, mHomeFragment);
        transaction.commit();

        mHomeImage.setImageResource(R.drawable.ic_event);
        mHomeText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mHome = findViewById(R.id.home_page);
        mResult = findViewById(R.id.result_page);
        mSettings = findViewById(R.id.settings_page);
        mSpeaking = findViewById(R.id.speaking_page);

        mHomeText = findViewById(R.id.id_tab_home_text);
        mLogText = findViewById(R.id.id_tab_log_text);
        mSettingsText = findViewById(R.id.id_tab_settings_text);
        mSpeakingText = findViewById(R.id.id_tab_speaking_text);

        mHomeImage = findViewById(R.id.id_tab_home_img);
        mLogImage = findViewById(R.id.id_tab_log_img);
        mSettingsImage = findViewById(R.id.id_tab_settings_img);
        mSpeakingImage = findViewById(R.id.id_tab_speaking_img);
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        mHome.setOnClickListener(this);
        mResult.setOnClickListener(this);
        mSettings.setOnClickListener(this);
        mSpeaking.setOnClickListener(this);
    }

    /**
     * 选中tab
     *
     * @param position 0 主页, 1 口语, 2 历史, 3 设置
     */
    private void selectTab(int position) {
        // Every tab is dimmed first so that only the one chosen below ends up white.
        resetImgs();
        // 获取一个Fragment管理器
        FragmentManager fm = getFragmentManager();
        // 开启一个事务
        FragmentTransaction transaction = fm.beginTransaction();
        // 隐藏所有的Fragment
        hideFragments(transaction);

        // Each case builds its fragment through newInstance with the tab's title string, adds it
        // to R.id.tb and stores it in its field so the next hideFragments call hides it. A
        // position outside 0 to 3 commits a transaction that only hides the fragments.
        switch (position) {
            case 0:
                mHomeFragment = HomeFragment.newInstance(getString(R.string.menu_home));
                transaction.add(R.id.tb, mHomeFragment);
                mHomeImage.setImageResource(R.drawable.ic_event);
                mHomeText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                mSpeakingFragment = SpeakingFragment.newInstance(getString(R.string.menu_speaking));
                transaction.add(R.id.tb, mSpeakingFragment);
                mSpeakingImage.setImageResource(R.drawable.ic_speaking);
                mSpeakingText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                mHistoryFragment = HistoryFragment.newInstance(getString(R.string.menu_result));
                transaction.add(R.id.tb, mHistoryFragment);
                mLogImage.setImageResource(R.drawable.ic_forum);
                mLogText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                mSettingsFragment = SettingsFragment.newInstance(getString(R.string.menu_setting));
                transaction.add(R.id.tb, mSettingsFragment);
                mSettingsImage.setImageResource(R.drawable.ic_headset);
                mSettingsText.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        // 设置Fragment到容器中
        transaction.commit();
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks cover tabs that have never been opened.
        if (mHomeFragment != null)
            transaction.hide(mHomeFragment);
        if (mHistoryFragment != null)
            transaction.hide(mHistoryFragment);
        if (mSpeakingFragment != null)
            transaction.hide(mSpeakingFragment);
        if (mSettingsFragment != null)
            transaction.hide(mSettingsFragment);
    }

    /**
     * 切换图片至暗色
     */
    private void resetImgs() {
        mHomeImage.setImageResource(R.drawable.ic_event1);
        mLogImage.setImageResource(R.drawable.ic_forum1);
        mSettingsImage.setImageResource(R.drawable.ic_headset1);
        mSpeakingImage.setImageResource(R.drawable.ic_speaking1);
        // 设置颜色
        mHomeText.setTextColor(getResources().getColor(R.color.text_dark));
        mLogText.setTextColor(getResources().getColor(R.color.text_dark));
        mSettingsText.setTextColor(getResources().getColor(R.color.text_dark));
        mSpeakingText.setTextColor(getResources().getColor(R.color.text_dark));
    }

    /**
     * 记录第一次使用APP的时间（秒）
     */
    private void setFirstUsedTime() {
        // 1 serves as the "unset" marker. The default is returned when the key is absent, and real
        // values are seconds since the epoch.
        long isFirst = sharedPreferencesHelper.getLong("time", 1L);
        if (isFirst == 1L) {
            long time = System.currentTimeMillis() / 1000;
            sharedPreferencesHelper.putLong("time", time);
        }
    }

    private boolean isUsedMoreThanTenMinutes() {
        long currentTime = System.currentTimeMillis() / 1000;
        // Example: the stored value is 1000, so at 1599 the difference is 599 and the result is
        // false, while at 1600 it is 600 and the result is true. With no stored value the default
        // of 1 makes the difference almost the whole epoch, so the result is true.
        long usedTime = currentTime - sharedPreferencesHelper.getLong("time", 1L);
        if (usedTime >= 600) {
            return true;
        } else {
            return false;
        }
    }

    private void copyData() {
        // The file's existence is the only check, so a complete copy is never redone.
        String path = getApplicationContext().getFilesDir().getAbsolutePath() + "/jadata.db3";
        Log.e("gucdxj", "path=" + path);
        File file = new File(path);

        if (!file.exists()) {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = this.getAssets().open("en.db");
                outputStream = new FileOutputStream(file);
                // Copies in chunks of up to 1024 bytes, writing only the count each read returns,
                // until read reports -1 at end of stream.
                byte[] buffer = new byte[1024];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                outputStream.flush();
                Log.e("gucdxj", "copy finish");
            } catch (Exception e) {
                e.printStackTrace();
                // Removes a partly written file so the existence check does not skip the copy on
                // the next launch.
                file.delete();
            } finally {
                // Each stream is closed in its own try, so a failure while closing the input still
                // lets the output close.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        Log.e("gucdxj", "102path=" + e.toString());
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e("gucdxj", "exist");
        }
    }
}
