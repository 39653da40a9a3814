/*
 * OK handler for the short-PIN dialog; clearing submitted lets the next submit() read the PIN
 * field again.
 */
package com.dalvolix.libandroid.fragments;

import android.content.DialogInterface;

class PinDialogListener implements DialogInterface.OnClickListener {
	final PinCodeFragment fragment;

	PinDialogListener(PinCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.fragment.submitted = false;
	}
}
