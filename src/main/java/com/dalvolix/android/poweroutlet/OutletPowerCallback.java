package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class OutletPowerCallback implements ControlAttacher {
    final PreviewStopClickListener outer;

    OutletPowerCallback(PreviewStopClickListener outer){
        this.outer = outer;
    }

    @Override
    public void bind(DeviceControl controller) {
        // Flag false for slot 10 stops its preview on the phone (PlayFileTask, mode 1).
        // ProgressCallback does the same after a successful upload.
        controller.preview(10, false);
    }
}
