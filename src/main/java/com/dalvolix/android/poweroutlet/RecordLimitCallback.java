/*
 * Attached when the voice message view is created; calls removeItem(10) on the control, the same
 * number that recording uses.
 */
package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class RecordLimitCallback implements ControlAttacher {
	final VoiceMessageFragment fragment;

	RecordLimitCallback(VoiceMessageFragment self) {
		this.fragment = self;
	}

	@Override
	public void bind(DeviceControl control) {
		control.removeItem(10);
	}
}
