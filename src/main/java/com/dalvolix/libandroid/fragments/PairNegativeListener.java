package com.dalvolix.libandroid.fragments;

import android.content.DialogInterface;

import com.dalvolix.element.ElementNavigator;

class PairNegativeListener implements DialogInterface.OnClickListener {
	final BasePairingActivity host;
	private final ElementNavigator navigator;

	PairNegativeListener(BasePairingActivity host, ElementNavigator navigator) {
		this.host = host;
		this.navigator = navigator;
	}
	
	/**
	 * Mirrors PairPositiveListener but calls decline. The queue handling is the same, so a declined
	 * device still advances the dialogs.
	 */
	@Override public void onClick(DialogInterface dialog, int whichButton) {
		navigator.decline();
		if (host.pendingDialogs.size() == 0) {
			host.pairingInProgress = false;
		} else {
			host.handler.post(new PairNegativeNextRunnable(this));
		}
	}
}
