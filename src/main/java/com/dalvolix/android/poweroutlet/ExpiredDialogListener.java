/*
 * Dialog button handler that closes its WelcomeActivity, whichever button was pressed, in place of
 * launching the app.
 */
package com.dalvolix.android.poweroutlet;

import android.content.DialogInterface;

class ExpiredDialogListener implements DialogInterface.OnClickListener {
    final WelcomeActivity outer;

    ExpiredDialogListener(WelcomeActivity outer){
        this.outer = outer;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.finish();
    }
}
