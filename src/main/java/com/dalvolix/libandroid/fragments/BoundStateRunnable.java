/*
 * Posted by the binder, this sends BOUND to the activity unless it is finishing.
 */
package com.dalvolix.libandroid.fragments;

class BoundStateRunnable implements Runnable {
	final BluetoothServiceBinder binder;

	BoundStateRunnable(BluetoothServiceBinder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		// isFinishing keeps a shutdown during the delay from leading to a state change.
		if (!binder.host.isFinishing())
			binder.host.handleEvent(PairingEvent.BOUND);
	}
}
