/*
 * Binds saved phrase rows from a cursor with "en", "zh", "_id" and "isfavorite" columns into a
 * list item layout. The app's target language setting decides which language shows as the source.
 * Each row's buttons carry the text or id they act on as keyed view tags, and clicks are handed to
 * the caller's callback, which can read those tags. The favorite star is flipped locally before
 * the callback runs, so the callback sees the new state in the source_flag tag.
 */
package com.galrivia.translatecnen.view;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;

import java.io.IOException;

import taobe.tec.jcc.JChineseConvertor;

public class SubTitleCursorAdapter extends CursorAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Receives the row's clicks; it is typed with TranslateCursorAdapter's callback interface, not
     * the one nested in this class.
     */
    private TranslateCursorAdapter.CallBack mCallBack;
    private SharedPreferencesHelper sharedPreferencesHelper;

    public SubTitleCursorAdapter(Context context, Cursor c, TranslateCursorAdapter.CallBack callBack) {
        super(context, c);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCallBack = callBack;
        // Preferences file "data" supplies the "chinesefont" choice read on each bind.
        sharedPreferencesHelper = new SharedPreferencesHelper(mContext, "data");
    }


    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        View v;
        // CursorAdapter normally passes the view built by newView, so this inflate only covers a
        // null argument; it inflates without a parent, so root layout params are not applied.
        if (view == null) {
            v = mInflater.inflate(R.layout.activity_subtitle_lisitem, null);
        } else {
            v = view;
        }

        ImageView imgSubBg = v.findViewById(R.id.imgSubBg);
        TextView tvSubTitle = v.findViewById(R.id.tvSubTitle);

        TextView tvFromText = v.findViewById(R.id.fromText);
        final TextView tvToText = v.findViewById(R.id.toText);
        ImageView toSound = v.findViewById(R.id.toSound2);

        final ImageView favorite = v.findViewById(R.id.toSound);
        ImageView toCopy2 = v.findViewById(R.id.toCopy2);
        ImageView toCopy = v.findViewById(R.id.toCopy);
        LinearLayout list_item = v.findViewById(R.id.list_item);

        // Any nonzero isfavorite counts as favorited; the 0/1 copy in the source_flag tag is what
        // the click handler toggles from afterwards, not the database value.
        int isFavorite = cursor.getInt(cursor.getColumnIndex("isfavorite"));
        cursor.getInt(cursor.getColumnIndex("isfavorite"));
        if (isFavorite == 0) {
            favorite.setImageResource(R.drawable.menu_favorite);
            favorite.setTag(R.id.source_flag, 0);
        } else {
            favorite.setImageResource(R.drawable.menu_favorited);
            favorite.setTag(R.id.source_flag, 1);
        }

        toSound.setOnClickListener(SubTitleCursorAdapter.this);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is toggled before the callback runs, so the handler receives the star
                // with its tag already at the new state, plus the row _id under target_sound.
                if ((int) favorite.getTag(R.id.source_flag) == 1) {
                    favorite.setImageResource(R.drawable.menu_favorite);
                    favorite.setTag(R.id.source_flag, 0);
                } else {
                    favorite.setImageResource(R.drawable.menu_favorited);
                    favorite.setTag(R.id.source_flag, 1);
                }
                mCallBack.click(view);
            }
        });
        toCopy2.setOnClickListener(SubTitleCursorAdapter.this);
        toCopy.setOnClickListener(SubTitleCursorAdapter.this);
        list_item.setOnClickListener(SubTitleCursorAdapter.this);
        ToolsHelper.setImageViewSrc(imgSubBg);

        JChineseConvertor convertor;
        // Target language 1 or 2 puts Chinese on the source side; any other value shows English as
        // source and Chinese as translation.
        int target_lang = ToolsHelper.getTargetLocal(mContext);
        try {
            convertor = JChineseConvertor.getInstance();
            // chinesefont defaults to 1; only 2 converts the stored Chinese through s2t, and only
            // for the displayed text, since the copy, sound and row tags keep the stored string.
            int chineseTag = sharedPreferencesHelper.getInt("chinesefont", 1);
            if (target_lang != 1 && target_lang != 2) {
                if (chineseTag == 2) {
                    tvToText.setText(convertor.s2t(cursor.getString(cursor.getColumnIndex("zh"))));
                } else {
                    tvToText.setText(cursor.getString(cursor.getColumnIndex("zh")));
                }
                tvFromText.setText(cursor.getString(cursor.getColumnIndex("en")));
                toSound.setTag(R.id.source_sound, cursor.getString(cursor.getColumnIndex("en")));
                toCopy2.setTag(R.id.tag_source_copy, cursor.getString(cursor.getColumnIndex("en")));
                // The row _id lets the callback tell which record the star belongs to.
                favorite.setTag(R.id.target_sound, cursor.getInt(cursor.getColumnIndex("_id")));
                toCopy.setTag(R.id.tag_target_copy, cursor.getString(cursor.getColumnIndex("zh")));
                // The badge shows the first character of the source text; an empty string makes
                // substring(0, 1) throw.
                tvSubTitle.setText(cursor.getString(cursor.getColumnIndex("en")).substring(0, 1));
                list_item.setTag(R.id.list_item, cursor.getString(cursor.getColumnIndex("zh")));

            } else {
                if (chineseTag == 2) {
                    tvFromText.setText(convertor.s2t(cursor.getString(cursor.getColumnIndex("zh"))));
                } else {
                    tvFromText.setText(cursor.getString(cursor.getColumnIndex("zh")));
                }
                tvToText.setText(cursor.getString(cursor.getColumnIndex("en")));
                toSound.setTag(R.id.source_sound, cursor.getString(cursor.getColumnIndex("zh")));
                toCopy2.setTag(R.id.tag_source_copy, cursor.getString(cursor.getColumnIndex("zh")));
                favorite.setTag(R.id.target_sound, cursor.getInt(cursor.getColumnIndex("_id")));
                toCopy.setTag(R.id.tag_target_copy, cursor.getString(cursor.getColumnIndex("en")));
                tvSubTitle.setText(cursor.getString(cursor.getColumnIndex("zh")).substring(0, 1));
                list_item.setTag(R.id.list_item, cursor.getString(cursor.getColumnIndex("en")));
            }
        } catch (IOException e) {
            // If the converter can't be created, none of the texts or tags above are set and a
            // recycled row keeps its previous contents.
            e.printStackTrace();
        }


    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // Inflated against the parent without attaching, so the parent's layout params apply and
        // the list adds the view itself.
        View v = mInflater.inflate(R.layout.activity_subtitle_lisitem, parent, false);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Sound, copy and whole-row clicks all reach the same callback; the view passed along
        // carries the id and tags set in bindView.
        mCallBack.click(v);
    }

    public interface CallBack {
        void click(View v);
    }
}
