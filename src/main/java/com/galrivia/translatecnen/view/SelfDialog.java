/*
 * Dialog with its own title, message and yes/no buttons from the self_dialog layout; callers set
 * the texts and attach one callback per button. Neither button closes the dialog, so each callback
 * must dismiss it when that is wanted.
 */
package com.galrivia.translatecnen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrivia.translatecnen.R;

/**
 * 自定义对话框：标题、内容、确定和取消按钮
 */
public class SelfDialog extends Dialog {
    private TextView mTitle, mMessage;
    private Button mYes, mNo;

    public SelfDialog(Context context) {
        super(context);
        // The view lookups below need this content view in place. Touches outside the dialog do
        // not cancel it.
        setContentView(R.layout.self_dialog);
        setCanceledOnTouchOutside(false);
        mTitle = findViewById(R.id.title);
        mMessage = findViewById(R.id.message);
        mYes = findViewById(R.id.yes);
        mNo = findViewById(R.id.no);
    }

    /**
     * This overload takes a String, so a String argument fills the layout's title view, while a
     * CharSequence or a resource id still goes to Dialog's window title.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setYesOnclickListener(String str, final onYesOnclickListener onYesOnclickListener) {
        mYes.setText(str);
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYesOnclickListener.onYesClick();
            }
        });
    }

    public void setNoOnclickListener(String str, final onNoOnclickListener onNoOnclickListener) {
        mNo.setText(str);
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoOnclickListener.onNoClick();
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
