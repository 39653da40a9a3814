package com.dalvolix.android.poweroutlet.preference;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class TimerSetAction implements ControlAttacher {
	final TimerPreference owner;
	private final int seconds;

	TimerSetAction(final TimerPreference preference, int timerSeconds) {
		owner = preference;
		seconds = timerSeconds;
	}
	
	@Override
	public void bind(DeviceControl control) {
		// Positive seconds power the outlet on and arm timer slot 0 with that duration. Zero clears
		// the timer and powers the outlet off.
		if (seconds > 0) {
			control.powerOn(0, 0, 0);
			control.setTimer(0, seconds);
		} else {
			control.setTimer(0, 0);
			control.powerOff(0);
		}
	}
}
