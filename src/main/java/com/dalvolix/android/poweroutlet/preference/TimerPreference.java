package com.dalvolix.android.poweroutlet.preference;

import android.content.Context;
import android.os.Handler;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.dalvolix.android.poweroutlet.ActivityCallback;
import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.element.Element;

/**
 * Timer and its settings pane
 */
public class TimerPreference extends DialogPreference implements ActivityCallback {
	private Element device;
	private TimePicker timePicker;
	/**
	 * Load results are posted through this handler, so the summary is set on the constructing
	 * thread.
	 */
	Handler handler = new Handler();
    int timerStatus;
	int timerSeconds;

	public TimerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setPersistent(false);
		setDialogLayoutResource(R.layout.pref_set_timer);
	}

	private void requestTimerState() {
		if (device == null)
			return;
		
		device.attach(new TimerLoadCallback(this));
	}
	
	@Override
	public void onElement(Element newDevice) {
		device = newDevice;
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		requestTimerState();
		
		timePicker = (TimePicker)view.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		showTime();
		timePicker.setOnTimeChangedListener(new TimeChangeListener(this)); 
	}

	/**
	 * Fills the picker with the last loaded time; TimerSummaryUpdater calls it again once the load
	 * of an open dialog has come in.
	 */
	void showTime() {
		if (timePicker == null)
			return;
		if (timerSeconds > 36000)
			timerSeconds = 36000;
		timePicker.setCurrentHour((timerSeconds + 59) / 3600);
		// Seconds round up to whole minutes, so 61 s shows as 0:02. The cap above is 10:00.
		timePicker.setCurrentMinute((timerSeconds + 59) / 60 % 60);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
		// Picker time becomes seconds, so 1:30 gives 90 min, which is 5400 s.
		int seconds = (timePicker.getCurrentHour() * 60 + timePicker.getCurrentMinute()) * 60;
		
		// Dialog cancelled or device isn't connected
		if (!positiveResult || device == null || timePicker == null) {
			return;
		}
		
		// Set timer
		device.attach(new TimerSetAction(this, seconds));
		
		// The summary follows the value sent, not any reply from the device.
		if (seconds > 0)
			setSummary(this.getContext().getText(R.string.tv_timer_status_on));
		else
			setSummary(this.getContext().getText(R.string.tv_timer_status_off));
	}
}
