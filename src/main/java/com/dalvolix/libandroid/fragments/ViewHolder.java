/*
 * Holds a list row's child views and its original title color, so the adapter can rebind a
 * recycled row without looking the views up again.
 */
package com.dalvolix.libandroid.fragments;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
    ProgressBar progress;
    TextView title;
    TextView address;
    ImageView icon;
    int defaultTextColor;

    final LupiListAdapter adapter;

    ViewHolder(LupiListAdapter lupiListAdapter) {
        adapter = lupiListAdapter;
    }
}
