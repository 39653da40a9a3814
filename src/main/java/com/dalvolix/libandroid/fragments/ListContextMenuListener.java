/*
 * Forwards context-menu creation for the list to the fragment's onCreateItemContextMenu hook,
 * adding the manager.
 */
package com.dalvolix.libandroid.fragments;

import android.view.ContextMenu;
import android.view.View;

class ListContextMenuListener implements View.OnCreateContextMenuListener {
    final LupiListFragment fragment;

    ListContextMenuListener(LupiListFragment f) {
        fragment = f;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        fragment.onCreateItemContextMenu(fragment.manager, menu, v, menuInfo);
    }
}
