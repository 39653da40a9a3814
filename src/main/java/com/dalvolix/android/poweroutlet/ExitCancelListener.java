/*
 * Negative button of MainFragment's exit dialog; onClick does nothing, so the fragment and element
 * are left as they are.
 */
package com.dalvolix.android.poweroutlet;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
	final MainFragment fragment;

	ExitCancelListener(MainFragment self) {
		this.fragment = self;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
