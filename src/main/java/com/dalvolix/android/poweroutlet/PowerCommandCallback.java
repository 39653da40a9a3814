/*
 * Sends a power change for the switch: both branches first call setTimer(0, 0), then powerOn(0, 0,
 * 0) or powerOff(0), depending on the switch state.
 */
package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class PowerCommandCallback implements ControlAttacher {
	final PowerSwitchListener listener;
	private final boolean on;

	PowerCommandCallback(PowerSwitchListener self, boolean on) {
		this.listener = self;
		this.on = on;
	}

	@Override
	public void bind(DeviceControl control) {
		if (on) {
			control.setTimer(0, 0);
			control.powerOn(0, 0, 0);
		} else {
			control.setTimer(0, 0);
			control.powerOff(0);
		}
	}
}
