/*
 * Abstract fragment that reports its pair-info argument to a StatusListener host when terminated.
 * A back press triggers this and is consumed.
 */
package com.dalvolix.libandroid.fragments;

import android.app.Activity;

import com.dalvolix.libandroid.item.StatusListener;

public abstract class PairInfoFragment extends BaseFragment {

    private StatusListener statusListener;

    @Override
    public boolean onBackPressed() {
        notifyTerminated();
        return true;
    }

    public final void notifyTerminated() {
        // Requires arguments set on the fragment before this runs. The value under this key is
        // passed on even when it is null.
        String info = getArguments().getString("LupiMgrFragmentBase_key_pairinfo");
        if (statusListener != null) {
            statusListener.onTerminated(info);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        // statusListener is set before super.onAttach, so it is already in place when the base class
        // attaches.
        if (activity instanceof StatusListener) {
            this.statusListener = (StatusListener) activity;
        }

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Cleared on detach, so a later notifyTerminated calls no listener.
        statusListener = null;
        super.onDetach();
    }
}
