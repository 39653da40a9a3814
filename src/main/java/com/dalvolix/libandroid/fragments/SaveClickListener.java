/*
 * Confirm button that saves the name and icon to the device, then posts finish so the activity
 * gets the pair info.
 */
package com.dalvolix.libandroid.fragments;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final DeviceEditorFragment fragment;

	SaveClickListener(DeviceEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.saveChanges();
		this.fragment.postFinish();
	}
}
