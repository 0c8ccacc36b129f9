/*
 * Shows translation history rows from a cursor whose column names come from TranslatedDataDao. The
 * stored source index sets the language flags and labels, and the row id and texts are attached to
 * each action button as tags. Clicks on sound, copy, delete and share go straight to the caller's
 * callback. While binding, every fourth row (1-based) reveals a card and starts a native ad load;
 * the loaded ad is inflated, filled by populateUnifiedNativeAdView and placed into that row's
 * placeholder. Only the latest ad object is kept, and each new load destroys the previous one.
 */
package com.galrivia.translatecnen.view;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.galrivia.translatecnen.MyApplication;
import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.gen.TranslatedDataDao;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;

public class TranslateCursorAdapter extends CursorAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private CallBack mCallBack;
    /**
     * Most recently loaded native ad, shared by all rows and replaced on each successful load.
     */
    private UnifiedNativeAd nativeAd;
    private SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Static, so every instance of this adapter shares it; bindView overwrites it with the 1-based
     * position of the row being bound just before reading it.
     */
    private static int cursorIndex;

    public TranslateCursorAdapter(Context context, Cursor c, CallBack callBack) {
        super(context, c);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCallBack = callBack;
        // Resets the shared counter whenever a new adapter is built.
        cursorIndex = 0;
        sharedPreferencesHelper = new SharedPreferencesHelper(mContext, "data");


    }


    @Override
    public void bindView(View view, final Context context, Cursor cursor) {

        // Position 0 becomes 1, so with the modulo test below the ad card appears on the 4th, 8th
        // and 12th rows (positions 3, 7, 11), and so on.
        cursorIndex = cursor.getPosition() + 1;
        View v;
        if (view == null) {
            v = mInflater.inflate(R.layout.translation_list_row, null);
        } else {
            v = view;
        }

        ImageView fromFlagImage = v.findViewById(R.id.from_flag_image);
        ImageView toFlagImage = v.findViewById(R.id.to_flag_image);
        TextView fromLabel = v.findViewById(R.id.from);
        TextView toLabel = v.findViewById(R.id.to);
        TextView tvFromText = v.findViewById(R.id.fromText);
        final TextView tvToText = v.findViewById(R.id.toText);
        final ImageView fromSound = v.findViewById(R.id.toSound2);
        ImageView toSound = v.findViewById(R.id.toSound);
        ImageView toCopy = v.findViewById(R.id.toCopy2);
        final ImageView fromCopy = v.findViewById(R.id.toCopy);
        ImageView imagetoDelete = v.findViewById(R.id.todelete);
        final ImageView toShare = v.findViewById(R.id.toShare);
        RelativeLayout resultLayout = v.findViewById(R.id.result_layout);
        final FrameLayout frameLayout = v.findViewById(R.id.fl_adplaceholder);
        final CardView cardView = v.findViewById(R.id.card_view2);
        // The background comes from a color resource id that ToolsHelper picks from the saved
        // preferences.
        resultLayout.setBackgroundColor(context.getResources().getColor(ToolsHelper.getBackground(sharedPreferencesHelper)));


        fromSound.setOnClickListener(TranslateCursorAdapter.this);
        toSound.setOnClickListener(TranslateCursorAdapter.this);
        toCopy.setOnClickListener(TranslateCursorAdapter.this);
        fromCopy.setOnClickListener(TranslateCursorAdapter.this);
        imagetoDelete.setOnClickListener(TranslateCursorAdapter.this);
        toShare.setOnClickListener(TranslateCursorAdapter.this);
        // Only source_flag decides the flags and labels: 1 draws Chinese to English, any other
        // value English to Chinese. target_flag is only stored as a tag on the sound button.
        int source_flag = cursor.getInt(cursor.getColumnIndex(TranslatedDataDao.Properties.SourceIndex.columnName));
        int target_flag = cursor.getInt(cursor.getColumnIndex(TranslatedDataDao.Properties.TargetIndex.columnName));

        if (source_flag == 1) {
            toFlagImage.setImageResource(R.drawable.united_kindom);
            // A Chinese type of "zh_TW" selects the Taiwan flag for the Chinese side; any other
            // type selects the China flag.
            if (ToolsHelper.getChineseType(MyApplication.getContext()).equals("zh_TW")) {
                fromFlagImage.setImageResource(R.drawable.taiwan);
            } else {
                fromFlagImage.setImageResource(R.drawable.china);
            }
            fromLabel.setText(mContext.getResources().getString(R.string.chinese));
            toLabel.setText(mContext.getResources().getString(R.string.english));
        } else {
            fromFlagImage.setImageResource(R.drawable.united_kindom);
            if (ToolsHelper.getChineseType(MyApplication.getContext()).equals("zh_TW")) {
                toFlagImage.setImageResource(R.drawable.taiwan);
            } else {
                toFlagImage.setImageResource(R.drawable.china);
            }
            fromLabel.setText(mContext.getResources().getString(R.string.english));
            toLabel.setText(mContext.getResources().getString(R.string.chinese));

        }


        tvFromText.setText(cursor.getString(cursor.getColumnIndex(TranslatedDataDao.Properties.SourceString.columnName)));
        tvToText.setText(cursor.getString(cursor.getColumnIndex(TranslatedDataDao.Properties.TargetString.columnName)));

        // Every button gets the row id as its plain tag, so the callback can identify the record
        // whichever button is pressed; the keyed tags below add the texts.
        fromSound.setTag(cursor.getLong(cursor.getColumnIndex(TranslatedDataDao.Properties.Id.columnName)));
        toSound.setTag(cursor.getLong(cursor.getColumnIndex(TranslatedDataDao.Properties.Id.columnName)));
        toCopy.setTag(cursor.getLong(cursor.getColumnIndex(TranslatedDataDao.Properties.Id.columnName)));
        fromCopy.setTag(cursor.getLong(cursor.getColumnIndex(TranslatedDataDao.Properties.Id.columnName)));
        imagetoDelete.setTag(cursor.getLong(cursor.getColumnIndex(TranslatedDataDao.Properties.Id.columnName)));
        toShare.setTag(cursor.getLong(cursor.getColumnIndex(TranslatedDataDao.Properties.Id.columnName)));

        // fromSound and toCopy (view id toCopy2) get the source string under tag_first, while
        // toSound and fromCopy (view id toCopy) get the target string under tag_second.
        fromSound.setTag(R.id.tag_first, cursor.getString(cursor.getColumnIndex(TranslatedDataDao.Properties.SourceString.columnName)));
        toCopy.setTag(R.id.tag_first, cursor.getString(cursor.getColumnIndex(TranslatedDataDao.Properties.SourceString.columnName)));

        // Each sound button also carries its text's language index, so the callback gets text and
        // language together.
        fromSound.setTag(R.id.source_flag, source_flag);

        toSound.setTag(R.id.tag_second, cursor.getString(cursor.getColumnIndex(TranslatedDataDao.Properties.TargetString.columnName)));
        fromCopy.setTag(R.id.tag_second, cursor.getString(cursor.getColumnIndex(TranslatedDataDao.Properties.TargetString.columnName)));
        toSound.setTag(R.id.target_flag, target_flag);


        // An ad is requested on every bind of a qualifying row, including when scrolling brings
        // the row back. Other rows hide the card so that a recycled view which last held an ad
        // does not show it.
        if (cursorIndex % 4 == 0) {
            refreshAd(frameLayout);
            cardView.setVisibility(View.VISIBLE);

            Log.e("gucdxj", "没有内购");

        } else {
            cardView.setVisibility(View.GONE);
            Log.e("gucdxj", "内购");

        }


    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        View v = mInflater.inflate(R.layout.translation_list_row, parent, false);
        return v;
    }

    @Override
    public void onClick(View v) {
        mCallBack.click(v);
    }

    public interface CallBack {
        void click(View v);
    }

    private void refreshAd(final FrameLayout frameLayout) {
        // Initialization and a new AdLoader run on every call, one load per qualifying bind.
        MobileAds.initialize(mContext, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdLoader.Builder builder = new AdLoader.Builder(mContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroy the previously loaded ad before replacing it.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                // Inflated without a parent; addView below attaches it to the placeholder.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) mInflater.inflate(R.layout.native_ad, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);

                // The placeholder captured at bind time receives the ad; if the list has since
                // recycled that view, the ad lands in whichever row now uses it.
                if (frameLayout == null) {
                    Log.e("gucdxj", "frameLayout== null");
                    return;
                } else {

                    Log.e("gucdxj", "frameLayout not null");

                }
                // Cleared first so the placeholder holds at most one ad view.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }


        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Failed loads do nothing, so the card stays visible with whatever the placeholder held
        // before, possibly nothing.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Each asset view is registered on the ad view before setNativeAd so that clicks and
        // impressions map to the right assets.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        LinearLayout topLayout = adView.findViewById(R.id.top_layout);
        topLayout.setBackgroundColor(mContext.getResources().getColor(ToolsHelper.getBackground(sharedPreferencesHelper)));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // For missing optional assets, the call-to-action and advertiser views go INVISIBLE and
        // keep their space, while the icon goes GONE and collapses.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
            Log.e("gucdxj", "nativeAd.getCallToAction() == null");

        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            ((Button) adView.getCallToActionView()).setBackgroundColor(mContext.getResources().getColor(ToolsHelper.getBackground(sharedPreferencesHelper)));
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
            Log.e("gucdxj", "nativeAd.getIcon()==null");

        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            Log.e("gucdxj", "nativeAd.getAdvertiser()");
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view is filled and registered.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();

        // The video callback only forwards onVideoEnd to the base class and adds no behavior of
        // its own.
        if (vc.hasVideoContent()) {

// Create a new VideoLifecycleCallbacks object and pass it to the VideoController.

            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }

    }


}
