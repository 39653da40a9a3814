package com.dalvolix.libandroid.fragments;

import android.app.Activity;

import com.dalvolix.libandroid.item.StatusListener;

public abstract class PairInfoFragment extends BaseFragment {

    private StatusListener host3;

    @Override
    public boolean onBackPressed() {
        // Back always reports the stored pair info and counts as handled.
        notifyPairInfo();
        return true;
    }

    public final void notifyPairInfo() {
        // Arguments must be set; Fragment.getArguments returns null otherwise.
        String info = getArguments().getString("LupiMgrFragmentBase_key_pairinfo");
        if (host3 != null) {
            host3.onStatusChanged(info);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        // host3 is set before super.onAttach, so it is already in place when the base class
        // attaches.
        if (activity instanceof StatusListener) {
            this.host3 = (StatusListener) activity;
        }

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        host3 = null;
        super.onDetach();
    }
}
