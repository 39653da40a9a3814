package com.dalvolix.android.poweroutlet;

import android.util.Log;

import com.dalvolix.libandroid.item.LupiEventReceiver;

/**
 * Receives upload events for the fragment. Every ending path sets progressDialog to null, so later
 * events skip the dialog.
 */
class ProgressCallback extends LupiEventReceiver {

    final VoiceMessageFragment owner;

    protected ProgressCallback(VoiceMessageFragment owner, Object pairInfo) {
        super(pairInfo);
        this.owner = owner;
    }

    @Override
    public void onDisposed() {
        if (owner.progressDialog != null) {
            owner.progressDialog.setProgress(100);
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }

        // Disposal always leaves the screen, whatever the upload result.
        owner.getActivity().onBackPressed();
    }

    @Override
    public void onProgress(int processed, int total) {
        // Percent of total. For example, processed 30 with total 120 gives 25. A zero
        // total reports 100 instead of dividing by zero.
        int progress = 100;
        if (owner.progressDialog != null) {
            if(total != 0)
                progress = (100*processed)/total;
            owner.progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onActiveChanged(boolean active) {
        Log.i(owner.tag, "onActive " + active);
        // Losing the active state ends the same way as disposal.
        if(!active) {
            if (owner.progressDialog != null) {
                owner.progressDialog.setProgress(100);
                owner.progressDialog.dismiss();
                owner.progressDialog = null;
            }
            owner.getActivity().onBackPressed();
        }
    }

    @Override
    public void onProgressEnded(boolean success) {
        if (owner.progressDialog != null) {
            owner.progressDialog.setProgress(100);
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }

        // Only a successful upload stops the preview of slot 10, writes "1" to string slot 3 on the parent
        // and leaves the screen. A failure only closes the dialog.
        if (success) {
            owner.controller.getParent().preview(10, false);
            owner.controller.getParent().setText(3, "1");
            owner.getActivity().onBackPressed();
        }
    }
}
