package com.dalvolix.libandroid.fragments;

class BoundStateRunnable implements Runnable {
	final BluetoothServiceBinder host;

	BoundStateRunnable(BluetoothServiceBinder value) {
		host = value;
	}

	@Override
	public void run() {
		// The delayed BOUND can arrive after shutdown. Skipping it once the activity is finishing
		// avoids changing the screen on a dead activity.
		if (!host.host.isFinishing())
			host.host.handleEvent(PairingEvent.BOUND);
	}
}
