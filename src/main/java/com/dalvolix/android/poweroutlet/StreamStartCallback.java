/*
 * Starts the stream for the play toggle: when text 3 on the control is empty it calls
 * startStreaming(200, 5), otherwise startPlayback(0, 5).
 */
package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class StreamStartCallback implements ControlAttacher {
	final PlayToggleListener listener;

	StreamStartCallback(PlayToggleListener self) {
		this.listener = self;
	}

	@Override
	public void bind(DeviceControl control) {
		if (control.getText(3).equals("")) {
			control.startStreaming(200, 5);
		} else {
			control.startPlayback(0, 5);
		}
	}
}
