package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

/**
 * Starts recording for the remaining seconds, then begins the on-screen countdown.
 */
class StartRecordCallback implements ControlAttacher {
	final RecordToggleListener listener;

	StartRecordCallback(RecordToggleListener self) {
		this.listener = self;
	}

	@Override
	public void bind(DeviceControl control) {
			control.startRecording(listener.fragment.remaining,
					10);
			// A countdown still pending from a stopped recording would run beside this one.
			listener.fragment.handler.removeCallbacks(listener.fragment.countdown);
			listener.fragment.handler.post(listener.fragment.countdown);
	}
}
