/*
 * Negative-button handler of the stop-upload prompt. It shows the owner's progress dialog again
 * after the cancel dismissed it.
 */
package com.dalvolix.android.poweroutlet;

import android.content.DialogInterface;

class ResumeUploadListener implements DialogInterface.OnClickListener {

    final UploadCancelListener outer;

    ResumeUploadListener(UploadCancelListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.outer.owner.progressDialog.show();
    }
}
