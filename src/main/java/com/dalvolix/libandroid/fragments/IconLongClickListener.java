/*
 * Long-click resets the pending icon to the device default and shows it at once; it reaches the
 * device only on save. Returning true consumes the event.
 */
package com.dalvolix.libandroid.fragments;

import android.view.View;

class IconLongClickListener implements View.OnLongClickListener {
	final DeviceEditorFragment fragment;

	IconLongClickListener(DeviceEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View view) {
		this.fragment.iconBitmap = this.fragment.getDefaultIcon();
		this.fragment.iconButton.setImageBitmap(this.fragment.iconBitmap);
		return true;
	}
}
