/*
 * Shows the next queued pair dialog. It is posted only while the queue is non-empty, so remove
 * does not throw.
 */
package com.dalvolix.libandroid.fragments;

class PairPositiveNextRunnable implements Runnable {
	final PairPositiveListener listener;

	PairPositiveNextRunnable(PairPositiveListener value) {
		listener = value;
	}

	@Override public void run() {
		listener.host.showPairDialog(listener.host.pendingDialogs.remove());
	}
}
