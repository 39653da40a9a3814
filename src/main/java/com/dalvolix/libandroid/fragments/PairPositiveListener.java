/*
 * Handles OK on a pair dialog: it accepts the device through its navigator. It then clears
 * pairingInProgress or posts the next queued dialog.
 */
package com.dalvolix.libandroid.fragments;

import android.content.DialogInterface;

import com.dalvolix.element.ElementNavigator;

class PairPositiveListener implements DialogInterface.OnClickListener {
	final BasePairingActivity host;
	private final ElementNavigator navigator;
	
	PairPositiveListener(BasePairingActivity host, ElementNavigator navigator) {
		this.host = host;
		this.navigator = navigator;
	}
	
	@Override public void onClick(DialogInterface dialog, int whichButton) {
		navigator.accept();
		// While entries remain, pairingInProgress stays true, so new finds keep being queued.
		if (host.pendingDialogs.size() == 0) {
			host.pairingInProgress = false;
		} else {
			host.handler.post(new PairPositiveNextRunnable(this));
		}
	}
}
