/*
 * Turns a tap on a list row into an element and passes it, with the manager, to the fragment's
 * onItemClicked hook.
 */
package com.dalvolix.libandroid.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.dalvolix.element.Element;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final LupiListFragment fragment;

    ItemClickListener(LupiListFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Adapter items are element keys, not elements, so each one is resolved through the
        // manager.
        String key = (String) fragment.listView.getAdapter().getItem(position);
        Element dev = fragment.manager.findElement(key);
        fragment.onItemClicked(fragment.manager, dev);
    }
}
