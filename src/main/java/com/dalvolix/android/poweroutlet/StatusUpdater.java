/*
 * Applies a status snapshot read by StatusReadCallback to MainFragment's views, then dismisses the
 * loading dialog.
 */
package com.dalvolix.android.poweroutlet;

import android.app.ProgressDialog;

import com.dalvolix.apps.poweroutlet.R;

class StatusUpdater implements Runnable {
	private final String status;
	private final int flags;
	private final int remaining;
	private final ProgressDialog progressDialog;
	final StatusReadCallback callback;

	StatusUpdater(StatusReadCallback self, String status, int flags,
			int remaining, ProgressDialog progress) {
		this.callback = self;
		this.status = status;
		this.flags = flags;
		this.remaining = remaining;
		this.progressDialog = progress;
	}

	@Override
	public void run() {
		if (callback.fragment.viewActive) {
			callback.fragment.messageView.setText(status);
			// Bit 0 of flags drives the switch. The timer shows on only if that bit is set and
			// time is left, so flags 3 with 120 shows on, and flags 3 with 0 shows off.
			if ((flags & 1) == 1 && remaining > 0) {
				callback.fragment.timerStatusView
						.setText(R.string.tv_timer_status_on);
			} else {
				callback.fragment.timerStatusView
						.setText(R.string.tv_timer_status_off);
			}
			// The listener is detached while the switch is set, so reflecting the device state
			// does not send a power command back.
			callback.fragment.powerSwitch.setOnCheckedChangeListener(null);
			callback.fragment.powerSwitch
					.setChecked((flags & 1) == 1);
			callback.fragment.powerSwitch
					.setOnCheckedChangeListener(callback.fragment.powerCheckListener);
		}
		// Runs even when the view is gone, so the dialog is closed in both cases.
		progressDialog.dismiss();
	}
}
