/*
 * Attacher that starts an upload for slot 10, the slot ConnectCallback fills. UploadClickListener
 * attaches it before opening the progress dialog.
 */
package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class UploadCallback implements ControlAttacher {
    final UploadClickListener outer;

    UploadCallback(UploadClickListener outer) {
        this.outer = outer;
    }
    @Override
    public void bind(DeviceControl controller) {
        controller.upload(10, 0, 5);
    }

}
