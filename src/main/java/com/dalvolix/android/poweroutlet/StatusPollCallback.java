package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

/**
 * Retries every 500 ms while pending, then resets play 2 s after the device settles.
 */
class StatusPollCallback implements ControlAttacher {
	final StreamStatusReceiver receiver;

	StatusPollCallback(StreamStatusReceiver self) {
		this.receiver = self;
	}

	@Override
	public void bind(DeviceControl control) {
		if (control.isPending()) {
			// still pending: check again shortly
			receiver.fragment.controller
					.attachDelayed(this, 500);
		} else {
			// reset the play toggle after a delay
			receiver.fragment.handler.postDelayed(new DelayedUncheckTask(
					this), 2000);
		}
	}
}
