/*
 * Turns editor actions on the PIN field into a PIN submit. It returns true only when it submitted,
 * so other actions keep the default handling.
 */
package com.dalvolix.libandroid.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	final AskPincodeFragment host;

	EditorActionListener(AskPincodeFragment value) {
		this.host = value;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;				
		// submit on search/done actions or on an enter key press, unless shift is held
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
			(actionId == EditorInfo.IME_ACTION_DONE) ||
			((event != null) &&
			 (event.getAction() == KeyEvent.ACTION_DOWN) &&
			 (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			// A null event counts as no shift held, so IME search or done actions always submit.
			if ((event == null) || (!event.isShiftPressed())) {
				host.submitPin();
				result = true;
		    }
		}
		return result;
	}
}
