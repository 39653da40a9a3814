package com.dalvolix.libandroid.systemservices;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

/**
 * Runs on the main thread: a discovery still running is cancelled, then the starter is posted on
 * the same handler.
 */
class DiscoveryLauncher implements Runnable {

	/**
	 * The scanner that asked for the discovery.
	 */
	final DeviceScanner owner;

	/**
	 * The main thread handler the starter is posted on.
	 */
	private final Handler handler;

	/**
	 * Starts the discovery.
	 */
	private final DiscoveryStarter starter;

	DiscoveryLauncher(DeviceScanner owner, Handler handler, DiscoveryStarter starter) {
		this.owner = owner;
		this.handler = handler;
		this.starter = starter;
	}

	@Override
	public void run() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		if (bt != null && bt.isDiscovering()) {
			bt.cancelDiscovery();
		}
		handler.post(starter);
	}
}
