package com.dalvolix.libandroid.fragments;

import android.content.DialogInterface;

import com.dalvolix.element.ElementNavigator;

class PairPositiveListener implements DialogInterface.OnClickListener {
	final BasePairingActivity host;
	private final ElementNavigator device;
	
	PairPositiveListener(BasePairingActivity host, ElementNavigator device) {
		this.host = host;
		this.device = device;
	}
	
	/**
	 * The next queued dialog is posted instead of shown inline, so it opens after this click has
	 * been handled. pairingInProgress stays true while the queue still holds entries.
	 */
	@Override public void onClick(DialogInterface dialog, int whichButton) {
		device.onEnter();
		if (host.pendingDialogs.size() == 0) {
			host.pairingInProgress = false;
		} else {
			host.handler.post(new PairPositiveNextRunnable(this));
		}
	}
}
