/*
 * Preview button handler: attaches PreviewCallback to the element, and does nothing once onDestroy
 * has cleared controller.
 */
package com.dalvolix.android.poweroutlet;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
	final VoiceMessageFragment fragment;
	PreviewClickListener(VoiceMessageFragment self) {
		this.fragment = self;
	}
	@Override
	public void onClick(View v) {
		if (fragment.controller != null) {
			fragment.controller.attach(new PreviewCallback(this));
		}
	}
}
