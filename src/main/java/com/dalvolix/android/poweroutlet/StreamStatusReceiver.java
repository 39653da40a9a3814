/*
 * Receives stream events for the element passed as data and mirrors them on MainFragment's views.
 * onStreamStats maps the error code to a status line, with a buffering percentage for code 0.
 * onStreamEnded starts StatusPollCallback, which polls again every 500 ms while the control is
 * pending and then unchecks play two seconds later.
 */
package com.dalvolix.android.poweroutlet;

import com.dalvolix.libandroid.item.LupiEventReceiver;

class StreamStatusReceiver extends LupiEventReceiver {
	final MainFragment fragment;

	protected StreamStatusReceiver(MainFragment self, Object data) {
		super(data);
		this.fragment = self;
	}

	@Override
	public void onStreamStats(int total, int supply, int consume, int error) {
		// Negative consume unchecks play, which sends stream stop through PlayToggleListener.
		if (consume < 0) {
			fragment.playToggle.setChecked(false);
		}
		String newString = "";
		// Codes other than -10, -4, -3, -1 and 0 leave the string empty, which clears the status
		// line.
		switch (error) {
		case -10:
			newString = "Streaming Timout";
			break;
		case -3:
		case -4:
			newString = "Streaming Stuck";
			break;
		case -1:
			newString = "Sreaming Error";
			break;
		case 0:
			// Rounded up, so 1 of 300 shows 1% and 150 of 200 shows 75%. Division is in double, so
			// total 0 does not throw.
			newString = "buffering "
					+ (int) Math.ceil(100.0 * supply / total) + "%";
			break;
		}
		fragment.streamingStatusView.setText(newString);
		super.onStreamStats(total, supply, consume, error);
	}

	@Override
	public void onStreamEnded(boolean success, int total, int supply, int consume,
			int error) {
		if (fragment.controller != null) {
			fragment.controller
					.attach(new StatusPollCallback(this));
		}
		String newString = "";
		// Unlike onStreamStats, codes -1 and 0 also clear the line here.
		switch (error) {
		case -10:
			newString = "Streaming Timout";
			break;
		case -3:
		case -4:
			newString = "Streaming Stuck";
			break;
		default:
			break;
		}
		fragment.streamingStatusView.setText(newString);
		super.onStreamEnded(success, total, supply, consume, error);
	}
};
