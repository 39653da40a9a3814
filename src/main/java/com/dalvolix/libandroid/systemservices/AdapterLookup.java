package com.dalvolix.libandroid.systemservices;

import android.bluetooth.BluetoothAdapter;

import java.util.concurrent.BlockingQueue;

/**
 * Runs on the main thread and hands the default adapter to the waiting connector. Without an
 * adapter nothing is offered, and the waiter times out.
 */
class AdapterLookup implements Runnable {

	/**
	 * The connector waiting for the adapter.
	 */
	final BluetoothConnector owner;

	/**
	 * Queue the connector polls.
	 */
	private final BlockingQueue<BluetoothAdapter> result;

	AdapterLookup(BluetoothConnector owner, BlockingQueue<BluetoothAdapter> result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		if (bt != null) {
			result.offer(bt);
		}
	}
}
