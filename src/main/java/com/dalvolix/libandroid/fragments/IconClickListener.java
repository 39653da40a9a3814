package com.dalvolix.libandroid.fragments;

import android.content.Intent;
import android.view.View;

/**
 * A click picks a new icon from the images on the phone. The result comes back to the fragment's
 * onActivityResult under request code 100.
 */
class IconClickListener implements View.OnClickListener {
	final DeviceEditorFragment fragment;

	IconClickListener(DeviceEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		this.fragment.startActivityForResult(intent, 100);
	}
}
