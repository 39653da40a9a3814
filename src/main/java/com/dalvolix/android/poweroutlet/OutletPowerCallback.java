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
        // Writes false to boolean slot 10. ProgressCallback clears this same slot after a
        // successful upload.
        controller.setFlag(10, false);
    }
}
