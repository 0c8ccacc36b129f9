/*
 * Shows the help_text string in the shared activity_text layout, the same layout PrivacyActivity
 * fills with its own text; this screen does nothing else.
 */
package com.galrivia.translatecnen.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrivia.translatecnen.R;

/**
 * 使用帮助
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text)).setText(R.string.help_text);
    }
}
