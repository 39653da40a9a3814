/*
 * Preview stop button handler: attaches OutletPowerCallback to the element, and skips the call
 * when the fragment's controller is null.
 */
package com.dalvolix.android.poweroutlet;

import android.view.View;

class PreviewStopClickListener implements View.OnClickListener {
	final VoiceMessageFragment fragment;
	PreviewStopClickListener(VoiceMessageFragment self) {
		this.fragment = self;
	}
	@Override
	public void onClick(View v) {
		if (fragment.controller != null) {
			fragment.controller.attach(new OutletPowerCallback(this));
		}
	}
}
