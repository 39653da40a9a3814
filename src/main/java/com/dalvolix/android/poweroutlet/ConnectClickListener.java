/*
 * Click handler that attaches a ConnectCallback to the fragment's controller to import music into
 * slot 10. Clicks do nothing while there is no controller.
 */
package com.dalvolix.android.poweroutlet;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {
    final VoiceMessageFragment owner;
    ConnectClickListener(VoiceMessageFragment owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        if (owner.controller != null){
            owner.controller.attach(new ConnectCallback(this));
        }
    }
}
