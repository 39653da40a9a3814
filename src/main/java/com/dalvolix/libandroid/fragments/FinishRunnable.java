/*
 * Used by postFinish, so the pairing fragment's finish() runs on a later turn of the handler's
 * looper.
 */
package com.dalvolix.libandroid.fragments;

class FinishRunnable implements Runnable {
	final PairingFragmentBase fragment;

	FinishRunnable(PairingFragmentBase fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.finish();
	}
}
