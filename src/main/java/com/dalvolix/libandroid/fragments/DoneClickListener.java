/*
 * Passes a click on its view straight to the fragment's submitPin.
 */
package com.dalvolix.libandroid.fragments;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
	final AskPincodeFragment host;

	DoneClickListener(AskPincodeFragment value) {
		this.host = value;
	}

	@Override
	public void onClick(View view) {
		host.submitPin();
	}
}
