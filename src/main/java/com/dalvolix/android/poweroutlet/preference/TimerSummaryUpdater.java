/*
 * On the preference's handler, sets the timer summary from the loaded state, then refills the
 * picker through showTime.
 */
package com.dalvolix.android.poweroutlet.preference;

import com.dalvolix.apps.poweroutlet.R;

class TimerSummaryUpdater implements Runnable {
	final TimerLoadCallback source;

	TimerSummaryUpdater(final TimerLoadCallback callback) {
		source = callback;
	}
	
	@Override
	public void run() {
		// The summary shows on only when flag bit 0 is set and time remains: flags 0x03 with 120 s
		// gives on, while flags 0x02, or 0 s left, gives off.
		if (((source.owner.timerStatus & 0x01) == 1) && (source.owner.timerSeconds > 0))
			source.owner.setSummary(source.owner.getContext().getText(R.string.tv_timer_status_on));
		else
			source.owner.setSummary(source.owner.getContext().getText(R.string.tv_timer_status_off));
		source.owner.showTime();
	}
}
