package com.galrivia.translatecnen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start (README): the stand-in server runs, the launcher activity starts from the manifest as Android
 * would, and the screen that shows is printed. -Dstart.agree=true starts as if the consent was given before.
 */
public class Start extends AppHost {

    @Test
    public void start() {
        if (Boolean.getBoolean("start.agree")) {
            prefs.putBoolean("agree", true);
        }
        Activity activity = launch();
        if (activity.isFinishing()) {
            activity = start(nextStarted());
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
