/*
 * Asks the user to accept terms before the app opens. The "agree" flag in the "data" preferences
 * decides the route: a click on the agree button stores true, and later launches then skip
 * straight to MainActivity from onCreate. Cancel closes the screen, and the privacy link opens
 * PrivacyActivity on top of it.
 */
package com.galrivia.translatecnen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrivia.translatecnen.MainActivity;
import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mCancel;
    private TextView mAgree;
    private TextView mPrivacy;
    private SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_dialog);
        sharedPreferencesHelper = new SharedPreferencesHelper(this, "data");
        mCancel = findViewById(R.id.cancel);
        mAgree = findViewById(R.id.tv_enter_app);
        mPrivacy = findViewById(R.id.text_yhxy_more);
        mCancel.setOnClickListener(this);
        mAgree.setOnClickListener(this);
        mPrivacy.setOnClickListener(this);
        // A user who has already agreed leaves at once, because goToMainScreen finishes this
        // screen during onCreate.
        if (sharedPreferencesHelper.getBoolean("agree", false)) {
            goToMainScreen();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel) {
            finish();
        }
        if (view.getId() == R.id.tv_enter_app) {
            // The flag is saved before navigating, so it is already stored when this screen
            // finishes.
            sharedPreferencesHelper.putBoolean("agree", true);
            goToMainScreen();
        }
        if (view.getId() == R.id.text_yhxy_more) {
            Intent intent = new Intent(this, PrivacyActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
        }
    }
    /**
     * Finishing here removes the welcome screen from the back stack, so Back from MainActivity
     * does not return to it.
     */
    private void goToMainScreen() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
        WelcomeActivity.this.finish();
    }
}
