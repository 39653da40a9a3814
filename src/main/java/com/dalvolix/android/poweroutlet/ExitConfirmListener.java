package com.dalvolix.android.poweroutlet;

import android.content.DialogInterface;

/**
 * Exit confirmed: deactivates the element if it is still bound, then notifies pair info either way.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainFragment fragment;

	ExitConfirmListener(MainFragment self) {
		this.fragment = self;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (fragment.controller != null) {
			fragment.controller.deactivate(false);
		}
		fragment.notifyTerminated();
	}
}
