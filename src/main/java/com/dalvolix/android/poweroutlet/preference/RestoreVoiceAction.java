/*
 * When bound, resets control slot 3 by writing an empty string. This is the voice restore step
 * chosen in RestorePreference.
 */
package com.dalvolix.android.poweroutlet.preference;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class RestoreVoiceAction implements ControlAttacher {
	final RestorePreference owner;
	
	RestoreVoiceAction(final RestorePreference preference) {
		owner = preference;
	}

	@Override
	public void bind(DeviceControl control) {
		control.setText(3, "");
	}
}
