/*
 * Hides the soft keyboard through the PIN fragment's activity when the PIN field loses focus;
 * gaining focus leaves it alone.
 */
package com.dalvolix.libandroid.fragments;

import android.view.View;

import com.dalvolix.libandroid.item.MediaUtils;

class PinFocusListener implements View.OnFocusChangeListener {
	final PinCodeFragment fragment;

	PinFocusListener(PinCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus)
			MediaUtils.hideKeyboard(this.fragment.getActivity(), view);
	}
}
