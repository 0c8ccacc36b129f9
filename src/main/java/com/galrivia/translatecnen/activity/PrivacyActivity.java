/*
 * Shows the privacy_text string in the activity_text layout and, when the text is tapped, hands
 * off to ToolsHelper.goToPrivacyPolicy to open the full policy.
 */
package com.galrivia.translatecnen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.tools.ToolsHelper;

/**
 * 隐私政策，点击文字打开完整的网页版
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        TextView text = findViewById(R.id.text);
        text.setText(R.string.privacy_text);
        // The whole text view is the tap target, so a tap anywhere on the text opens the policy.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsHelper.goToPrivacyPolicy(PrivacyActivity.this);
            }
        });
    }
}
