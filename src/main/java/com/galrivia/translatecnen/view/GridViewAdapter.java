/*
 * Feeds a grid with one cell per icon resource, each showing the icon and the name at the same
 * position. The two arrays are parallel and the count comes from the icon array, so the names
 * array needs at least as many entries.
 */
package com.galrivia.translatecnen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrivia.translatecnen.R;

/**
 * 口语页的分类网格：图标和名称
 */
public class GridViewAdapter extends BaseAdapter {
    private int[] mResIds;
    private String[] mNames;
    private LayoutInflater mInflater;

    public GridViewAdapter(int[] resIds, String[] names, Context context) {
        mResIds = resIds;
        mNames = names;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mResIds.length;
    }

    @Override
    public Object getItem(int position) {
        return mNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates gridview_item only when the grid offers no recycled cell. A reused cell gets
        // both its icon and its name overwritten, so no old content remains.
        if (v == null) {
            v = mInflater.inflate(R.layout.gridview_item, parent, false);
        }
        ((ImageView) v.findViewById(R.id.grid_icon)).setImageResource(mResIds[position]);
        ((TextView) v.findViewById(R.id.grid_name)).setText(mNames[position]);
        return v;
    }
}
