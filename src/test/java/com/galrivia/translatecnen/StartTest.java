package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrivia.translatecnen.activity.WelcomeActivity;

import org.junit.Test;

import java.io.File;

public class StartTest extends AppHost {

    @Test
    public void firstStartShowsConsentAndAgreeOpensMain() {
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        click(welcome, R.id.tv_enter_app);
        assertTrue(prefs.getBoolean("agree", false));
        assertTrue(welcome.isFinishing());
        Activity main = start(nextStarted());
        assertTrue(main instanceof MainActivity);
        assertTrue(new File(app.getFilesDir(), "jadata.db3").exists());
    }
}
