/*
 * When bound, stores the control's flags and the seconds left on timer slot 0 in the
 * TimerPreference. It then posts TimerSummaryUpdater to the preference's handler.
 */
package com.dalvolix.android.poweroutlet.preference;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class TimerLoadCallback implements ControlAttacher {
	final TimerPreference owner;

	TimerLoadCallback(TimerPreference preference) {
		owner = preference;
	}
	
	@Override
	public void bind(DeviceControl control) {
		owner.timerStatus = control.getFlags();
		owner.timerSeconds = control.getTimeLeft(0);
		owner.handler.post(new TimerSummaryUpdater(this));
	}
}
