/*
 * Runs when the upload progress dialog is canceled, for example by the back key, and asks whether
 * to stop the upload. OK attaches a cancel to the controller through StopUploadConfirmListener.
 * Cancel reopens the progress dialog through ResumeUploadListener.
 */
package com.dalvolix.android.poweroutlet;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalvolix.apps.poweroutlet.R;

class UploadCancelListener implements DialogInterface.OnCancelListener {

    final UploadClickListener outer;

    UploadCancelListener(UploadClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AlertDialog.Builder stopUploading = new AlertDialog.Builder(outer.owner.getActivity());
        stopUploading.setMessage(R.string.dialog_message_stop_uploading).setTitle(R.string.lla_dialog_title_alert);
        stopUploading.setPositiveButton(android.R.string.ok, new StopUploadConfirmListener(this));
        stopUploading.setNegativeButton(android.R.string.cancel, new ResumeUploadListener(this));
        stopUploading.create().show();
    }

}
