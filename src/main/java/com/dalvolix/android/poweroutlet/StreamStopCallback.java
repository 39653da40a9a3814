/*
 * Attached when the play toggle is unchecked; tells the control to stop streaming and reads
 * nothing back.
 */
package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class StreamStopCallback implements ControlAttacher {
	final PlayToggleListener listener;

	StreamStopCallback(PlayToggleListener self) {
		this.listener = self;
	}

	@Override
	public void bind(DeviceControl control) {
		control.stopStreaming();
	}
}
