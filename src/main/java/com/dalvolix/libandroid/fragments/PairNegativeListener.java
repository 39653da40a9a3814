package com.dalvolix.libandroid.fragments;

import android.content.DialogInterface;

import com.dalvolix.element.ElementNavigator;

class PairNegativeListener implements DialogInterface.OnClickListener {
	final BasePairingActivity host;
	private final ElementNavigator device;

	PairNegativeListener(BasePairingActivity host, ElementNavigator device) {
		this.host = host;
		this.device = device;
	}
	
	/**
	 * Mirrors PairPositiveListener but calls onExit. The queue handling is the same, so a declined
	 * device still advances the dialogs.
	 */
	@Override public void onClick(DialogInterface dialog, int whichButton) {
		device.onExit();
		if (host.pendingDialogs.size() == 0) {
			host.pairingInProgress = false;
		} else {
			host.handler.post(new PairNegativeNextRunnable(this));
		}
	}
}
