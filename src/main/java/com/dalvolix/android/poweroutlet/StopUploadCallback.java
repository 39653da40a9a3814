/*
 * Controller attacher that cancels the controller's current operation. StopUploadConfirmListener
 * attaches it once stopping is confirmed.
 */
package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class StopUploadCallback implements ControlAttacher {
    final StopUploadConfirmListener outer;
    StopUploadCallback(StopUploadConfirmListener outer) {
        this.outer = outer;
    }
    @Override
    public void bind(DeviceControl controller) {
        controller.cancel();
    }
}
