/*
 * Power switch handler: unchecks the play toggle first, which stops any stream through
 * PlayToggleListener, then sends the new power state and shows the timer as off.
 */
package com.dalvolix.android.poweroutlet;

import android.widget.CompoundButton;

import com.dalvolix.apps.poweroutlet.R;

class PowerSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final MainFragment fragment;

	PowerSwitchListener(MainFragment self) {
		this.fragment = self;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.playToggle.setChecked(false);
		fragment.controller
				.attach(new PowerCommandCallback(this, isChecked));
		fragment.timerStatusView.setText(R.string.tv_timer_status_off);
	}
}
