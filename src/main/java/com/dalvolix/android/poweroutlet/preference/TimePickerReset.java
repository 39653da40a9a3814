package com.dalvolix.android.poweroutlet.preference;

import android.widget.TimePicker;

class TimePickerReset implements Runnable {
	final TimeChangeListener source;
	private final TimePicker picker;

	TimePickerReset(TimeChangeListener listener, TimePicker timePicker) {
		source = listener;
		picker = timePicker;
	}
	
	@Override
	public void run() {
		// It's not allowed to set timer setting with over 10:00
		picker.setCurrentHour(10);
		// Setting the hour first can briefly leave 10:mm, which queues one more reset that also
		// ends at 10:00.
		picker.setCurrentMinute(0);
	}
}
