/*
 * Shows a grid of eight phrase categories and opens the chosen one. onCreateView inflates the
 * layout, finds the views and decides once whether to show the ad banner. onResume rebuilds the
 * grid, toolbar and search button each time the fragment becomes visible. A tap uses its grid
 * position as an index into the parallel title and category-id arrays, and the last position opens
 * the favorites screen instead of a category. The host captured in onAttach must be an
 * AppCompatActivity, because initData casts it to install the toolbar.
 */
package com.galrivia.translatecnen.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.translatecnen.R;
import com.galrivia.translatecnen.activity.FavoriteActivity;
import com.galrivia.translatecnen.activity.MainTitleActivity;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.GridViewAdapter;

public class SpeakingFragment extends Fragment implements AdapterView.OnItemClickListener {
    private Activity mActivity;
    private GridView mGridView;
    private Toolbar mToolbar;
    private SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Icons in grid order; position i pairs with title i and cidID[i], so all three arrays must
     * keep the same order and length.
     */
    private int[] resIds = new int[]{R.drawable.ic_category_8, R.drawable.ic_category_4, R.drawable.ic_category_6,
            R.drawable.ic_category_2, R.drawable.ic_category_5, R.drawable.ic_category_3, R.drawable.ic_category_7, R.drawable.ic_category_9};

    /**
     * Category ids passed as the "cid" extra, indexed by grid position; the last entry is never
     * read because position 7 opens favorites.
     */
    private int cidID[] = {1, 52, 398, 537, 725, 921, 1028, 0};
    private AdView mAdView;
    private ImageView mSearch;

    /**
     * Stores arg under "agrs1" in the fragment's arguments bundle.
     */
    public static SpeakingFragment newInstance(String arg) {
        SpeakingFragment fragment = new SpeakingFragment();

        Bundle args = new Bundle();
        args.putString("agrs1", arg);

        fragment.setArguments(args);
        return fragment;
    }

    public SpeakingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_speaking_view, container, false);
        findView(view);

        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");

        MobileAds.initialize(mActivity, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner is loaded and shown only when the usage check passes; otherwise it is hidden.
        if (ToolsHelper.isUsedMoreThanTenMinutes(sharedPreferencesHelper)) {

            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            Log.e("gucdxj", "no paid");
        } else {
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj", "paid");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, not only at creation, so the grid, toolbar and search listener are
        // set up again whenever the screen returns.
        initData();
    }

    /**
     * Must run before the ad setup and initData, which use these views.
     */
    private void findView(View view) {
        mGridView = view.findViewById(R.id.gridd);
        mToolbar = view.findViewById(R.id.toolbar);
        mAdView = view.findViewById(R.id.adView);
        mSearch = view.findViewById(R.id.search);
    }

    private void initData() {

        // grid item titles
        String[] mName = new String[]{mActivity.getResources().getString(R.string.grid_title1),
                mActivity.getResources().getString(R.string.grid_title2),
                mActivity.getResources().getString(R.string.grid_title3),
                mActivity.getResources().getString(R.string.grid_title4),
                mActivity.getResources().getString(R.string.grid_title5),
                mActivity.getResources().getString(R.string.grid_title6),
                mActivity.getResources().getString(R.string.grid_title7),
                mActivity.getResources().getString(R.string.favorite)
        };

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        // A new adapter is set on every resume with freshly loaded titles and the fixed icon
        // array.
        mGridView.setAdapter(new GridViewAdapter(resIds, mName, mActivity));
        mGridView.setOnItemClickListener(this);

        mSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToolsHelper.goToSearchActivity(mActivity);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Built in the same order as in initData, so mName[position] lines up with the titles
        // given to the adapter.
        String[] mName = new String[]{mActivity.getResources().getString(R.string.grid_title1),
                mActivity.getResources().getString(R.string.grid_title2),
                mActivity.getResources().getString(R.string.grid_title3),
                mActivity.getResources().getString(R.string.grid_title4),
                mActivity.getResources().getString(R.string.grid_title5),
                mActivity.getResources().getString(R.string.grid_title6),
                mActivity.getResources().getString(R.string.grid_title7),
                mActivity.getResources().getString(R.string.favorite)
        };

        // Position 7, the favorites tile, opens FavoriteActivity with no extras; every other
        // position sends its category id and title, so position 2 sends cid 398 with grid_title3.
        if (position == 7) {
            Intent intent = new Intent(mActivity, FavoriteActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, MainTitleActivity.class);
            intent.putExtra("cid", cidID[position]);
            intent.putExtra("title", mName[position]);
            mActivity.startActivity(intent);
        }
    }
}
