/*
 * Keeps the timer picker at 10:00 or below. A time past 600 minutes, such as 10:01 (601 minutes),
 * posts a TimePickerReset that sets the picker back to 10:00.
 */
package com.dalvolix.android.poweroutlet.preference;

import android.os.Handler;
import android.widget.TimePicker;

class TimeChangeListener implements TimePicker.OnTimeChangedListener {
	final TimerPreference owner;

	TimeChangeListener(TimerPreference preference) {
		owner = preference;
	}

	@Override
	public void onTimeChanged(TimePicker picker, int hoursOfDay, int minutes) {
	    if (hoursOfDay * 60 + minutes > 600) {
			new Handler().post(new TimePickerReset(this, picker));
		}
	}
}
