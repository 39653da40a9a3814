/*
 * Attached when the record toggle is unchecked; tells the control to stop recording and leaves the
 * countdown to end on its own.
 */
package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class StopRecordCallback implements ControlAttacher {
	final RecordToggleListener listener;

	StopRecordCallback(RecordToggleListener self) {
		this.listener = self;
	}

	@Override
	public void bind(DeviceControl control) {
			control.stopRecording();
	}
}
