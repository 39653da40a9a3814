/*
 * Abstract fragment that watches the host's manager for list updates and passes them to the
 * onListChanged hook. It registers in onActivityCreated and unregisters in onDestroyView, and a
 * back press cancels a scan.
 */
package com.dalvolix.libandroid.fragments;

import android.os.Bundle;

import com.dalvolix.element.ElementContainer;

import java.util.List;

public abstract class ManagerListFragment extends BaseFragment {

    ElementContainer manager;
    private ManagerDataListener listener;

    @Override
    public boolean onBackPressed() {
        // Cancels the manager's scan when there is one, and always reports the press as handled.
        if (manager != null) {
            manager.cancelScan();
        }
        return true;
    }

    protected abstract void onListChanged(List keys);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched after the activity is created. When no manager exists, no listener is registered
        // and onBackPressed skips the cancel.
        manager = getManager();
        if (manager != null) {
            listener = new ManagerDataListener(this);
            manager.addObserver(listener);
        }
    }

    @Override
    public void onDestroyView() {
        // Only removes the listener when a manager was registered. Clearing manager also makes
        // ManagerDataListener ignore later updates.
        if (manager != null) {
            manager.removeObserver(listener);
        }
        manager = null;
        super.onDestroyView();
    }
}
