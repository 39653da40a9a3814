package com.dalvolix.libandroid.systemservices;

import android.bluetooth.BluetoothAdapter;

/**
 * Runs on the main thread and cancels a running bluetooth discovery; the discovery then ends with
 * its finished broadcast.
 */
class ScanStopper implements Runnable {

	/**
	 * The scanner being stopped.
	 */
	final DeviceScanner owner;

	ScanStopper(DeviceScanner owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		if (bt != null) {
			bt.cancelDiscovery();
		}
	}
}
