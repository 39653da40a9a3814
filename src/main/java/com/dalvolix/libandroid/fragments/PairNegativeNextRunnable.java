/*
 * Shows the pair dialog for the next queued device. It is posted only when the queue is non-empty,
 * so remove does not throw.
 */
package com.dalvolix.libandroid.fragments;

class PairNegativeNextRunnable implements Runnable {
	final PairNegativeListener listener;

	PairNegativeNextRunnable(PairNegativeListener value) {
		listener = value;
	}

	@Override public void run() {
		listener.host.showPairDialog(listener.host.pendingDialogs.remove());
	}
}
