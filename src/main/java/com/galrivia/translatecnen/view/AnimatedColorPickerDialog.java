/*
 * Builds a plain Dialog holding a row of colour swatches, one per entry of the colours array.
 * Tapping a swatch reports its array index to the listener and closes the dialog. create reads the
 * title and colours once, so setColors must come before create. The listener field is read at
 * click time, so it must be set before any swatch is tapped.
 */
package com.galrivia.translatecnen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 背景颜色选择对话框，点击颜色时回调它的序号
 */
public class AnimatedColorPickerDialog extends Dialog {

    public AnimatedColorPickerDialog(Context context) {
        super(context);
    }

    public interface ColorClickListener {
        void onColorClick(int index);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private int[] mColors;
        private ColorClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setColors(int[] colors) {
            mColors = colors;
            return this;
        }

        public Builder setOnColorClickListener(ColorClickListener listener) {
            mListener = listener;
            return this;
        }

        public AnimatedColorPickerDialog create() {
            final AnimatedColorPickerDialog dialog = new AnimatedColorPickerDialog(mContext);
            dialog.setTitle(mTitle);
            // LinearLayout defaults to horizontal, so the swatches sit side by side.
            LinearLayout colorLayout = new LinearLayout(mContext);
            // The swatch side is 32 dp converted to pixels: at density 2.0 that is 64 px.
            int size = (int) (32 * mContext.getResources().getDisplayMetrics().density);
            for (int i = 0; i < mColors.length; i++) {
                // The click handler needs a final copy of the loop counter; the third colour
                // reports index 2.
                final int index = i;
                View colorView = new View(mContext);
                colorView.setBackgroundColor(mColors[i]);
                colorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onColorClick(index);
                        dialog.dismiss();
                    }
                });
                colorLayout.addView(colorView, new LinearLayout.LayoutParams(size, size));
            }
            dialog.setContentView(colorLayout);
            return dialog;
        }
    }
}
