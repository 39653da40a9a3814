/*
 * Reads text 2, the flags and the time left at index 0 from the control. It then posts a
 * StatusUpdater with those values 500 ms later on the fragment's handler, which updates the views
 * and closes the progress dialog.
 */
package com.dalvolix.android.poweroutlet;

import android.app.ProgressDialog;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class StatusReadCallback implements ControlAttacher {
	final MainFragment fragment;
	private final ProgressDialog progressDialog;

	StatusReadCallback(MainFragment self, ProgressDialog progress) {
		this.fragment = self;
		this.progressDialog = progress;
	}

	@Override
	public void bind(DeviceControl control) {
		String oldMessage = control.getText(2);
		int oldFlags = control.getFlags();
		int oldTimeLeft = control.getTimeLeft(0);
		fragment.handler.postDelayed(new StatusUpdater(this, oldMessage,
				oldFlags, oldTimeLeft, progressDialog), 500);
	}
}
