/*
 * Per-second countdown for a voice recording, first posted by StartRecordCallback.
 */
package com.dalvolix.android.poweroutlet;

class RecordCountdown implements Runnable {
	final VoiceMessageFragment fragment;

	RecordCountdown(VoiceMessageFragment self) {
		this.fragment = self;
	}

	@Override
	public void run() {
		if (fragment.active) {
			// Compares the old value, then decrements. Starting from 60, the first run shows 59,
			// the sixtieth shows 0, and the run about 60 s in unchecks the button.
			if (fragment.remaining-- > 0) {
				fragment.recordButton.setText("Record Time ("
						+ fragment.remaining + ")");
				fragment.handler.postDelayed(this, 1000);
			} else {
				if (fragment.recordButton.isChecked()) {
					fragment.recordButton.setChecked(false);
				}
			}
		}
	}
}
