/*
 * Hides the soft keyboard for a view when that view loses focus, using the fragment's activity.
 * Gaining focus does nothing.
 */
package com.dalvolix.libandroid.fragments;

import android.view.View;

import com.dalvolix.libandroid.item.MediaUtils;

class KeyboardFocusListener implements View.OnFocusChangeListener {
	final AskPincodeFragment host;

	KeyboardFocusListener(AskPincodeFragment value) {
		this.host = value;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			MediaUtils.hideKeyboard(host.getActivity(), v);
		}
	}
}
