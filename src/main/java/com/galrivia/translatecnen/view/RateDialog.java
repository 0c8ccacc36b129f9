/*
 * A SelfDialog preset with the rate title and message; the caller sets the button texts and
 * actions through SelfDialog's setters.
 */
package com.galrivia.translatecnen.view;

import android.content.Context;

import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;

/**
 * 退出时的评分提示
 */
public class RateDialog extends SelfDialog {

    public RateDialog(Context context, SharedPreferencesHelper sharedPreferencesHelper) {
        super(context);
        setTitle(context.getString(R.string.rate_title));
        setMessage(context.getString(R.string.rate_message));
    }
}
