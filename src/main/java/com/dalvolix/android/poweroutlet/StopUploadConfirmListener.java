/*
 * Positive-button handler of the stop-upload prompt. It reaches the fragment through its listener
 * chain and, if a controller exists, attaches a StopUploadCallback to cancel.
 */
package com.dalvolix.android.poweroutlet;

import android.content.DialogInterface;

class StopUploadConfirmListener implements DialogInterface.OnClickListener {
    final UploadCancelListener outer;

    StopUploadConfirmListener(UploadCancelListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (outer.outer.owner.controller != null) {
            outer.outer.owner.controller.attach(new StopUploadCallback(this));
        }
    }
}
