/*
 * Observer that passes each list update to the owning fragment's onListChanged. Updates are
 * ignored once the fragment has cleared its manager in onDestroyView.
 */
package com.dalvolix.libandroid.fragments;

import com.dalvolix.element.EmptyElementObserver;

import java.util.List;

class ManagerDataListener extends EmptyElementObserver {
    final ManagerListFragment fragment;

    ManagerDataListener(ManagerListFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onListUpdated(List keys) {
        if (fragment.manager != null) {
            fragment.onListChanged(keys);
        }
    }
}
