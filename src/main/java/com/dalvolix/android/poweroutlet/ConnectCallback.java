package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class ConnectCallback implements ControlAttacher {
    final ConnectClickListener outer;

    ConnectCallback(ConnectClickListener outer) {
        this.outer = outer;
    }
    @Override
    public void bind(DeviceControl controller) {
        // Imports a music file of up to maxRecordSeconds into slot 10. The same 10 is used by
        // the upload and power callbacks.
        controller.importMusic(VoiceMessageFragment.maxRecordSeconds, 10);
    }

}
