/*
 * Hides the soft keyboard through the editor fragment's activity once the device name field loses
 * focus; gaining focus does nothing.
 */
package com.dalvolix.libandroid.fragments;

import android.view.View;

import com.dalvolix.libandroid.item.MediaUtils;

class DeviceNameFocusListener implements View.OnFocusChangeListener {
	final DeviceEditorFragment fragment;

	DeviceNameFocusListener(DeviceEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus)
			MediaUtils.hideKeyboard(this.fragment.getActivity(), view);
	}
}
