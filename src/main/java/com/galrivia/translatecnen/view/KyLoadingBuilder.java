/*
 * Wraps a Dialog built from loading_view whose icon and text can be changed before or after it is
 * shown; callers pair show with dismiss. The dialog is not cancelable, so the back key does not
 * close it and only dismiss does.
 */
package com.galrivia.translatecnen.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrivia.translatecnen.R;

/**
 * 加载中对话框：图标和文字
 */
public class KyLoadingBuilder {
    private Dialog mDialog;
    private ImageView mIcon;
    private TextView mText;

    public KyLoadingBuilder(Context context) {
        mDialog = new Dialog(context);
        mDialog.setContentView(R.layout.loading_view);
        mDialog.setCancelable(false);
        mIcon = mDialog.findViewById(R.id.loading_icon);
        mText = mDialog.findViewById(R.id.loading_text);
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
