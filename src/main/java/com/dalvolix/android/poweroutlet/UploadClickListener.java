/*
 * Click handler that starts an upload on the owner's controller. It then opens a cancelable 0 to
 * 100 progress dialog stored in the owner, where ProgressCallback updates and clears it. Nothing
 * happens without a controller.
 */
package com.dalvolix.android.poweroutlet;

import android.app.ProgressDialog;
import android.view.View;

import com.dalvolix.apps.poweroutlet.R;

class UploadClickListener implements View.OnClickListener {
    final VoiceMessageFragment owner;

    UploadClickListener(VoiceMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.controller != null){
            owner.controller.attach(new UploadCallback(this));

            owner.progressDialog = new ProgressDialog(v.getContext());
            owner.progressDialog.setCancelable(true);
            owner.progressDialog.setMessage(owner.getString(R.string.dialog_message_uploading));
            owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            owner.progressDialog.setProgress(0);
            owner.progressDialog.setMax(100);
            owner.progressDialog.show();
            // Touches outside the dialog do not cancel it, so only back reaches
            // UploadCancelListener.
            owner.progressDialog.setCanceledOnTouchOutside(false);


            owner.progressDialog.setOnCancelListener(new UploadCancelListener(this));
        }
    }
}
