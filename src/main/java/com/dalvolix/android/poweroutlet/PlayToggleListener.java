/*
 * Turns play toggle changes into stream commands. Checked shows the stop icon, resets the status
 * to 0% and attaches StreamStartCallback. Unchecked shows the play icon and attaches
 * StreamStopCallback. Any code that unchecks the toggle stops the stream through here.
 */
package com.dalvolix.android.poweroutlet;

import android.widget.CompoundButton;

import com.dalvolix.apps.poweroutlet.R;

class PlayToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MainFragment fragment;

	PlayToggleListener(MainFragment self) {
		this.fragment = self;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			fragment.playToggle.setBackgroundResource(R.drawable.stop);
			fragment.streamingStatusView.setText("buffering 0%");
			fragment.controller.attach(new StreamStartCallback(this));
		} else {
			fragment.playToggle.setBackgroundResource(R.drawable.play);
			fragment.controller.attach(new StreamStopCallback(this));
		}
	}
}
