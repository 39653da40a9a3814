/*
 * Starts or stops a recording when the record toggle changes, and does nothing when the fragment
 * has no element.
 */
package com.dalvolix.android.poweroutlet;

import android.widget.CompoundButton;

class RecordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final VoiceMessageFragment fragment;

	RecordToggleListener(VoiceMessageFragment self) {
		this.fragment = self;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (fragment.controller != null) {
			if (isChecked) {
				fragment.remaining = VoiceMessageFragment.maxRecordSeconds;
				fragment.controller.attach(new StartRecordCallback(this));
			} else {
				// Zero ends the countdown: its next run fails the remaining > 0 test and, with the
				// button already unchecked, stops without reposting.
				fragment.remaining = 0;
				fragment.controller.attach(new StopRecordCallback(this));
				fragment.recordButton.setText("Voice Recording");
			}
		}
	}
}
