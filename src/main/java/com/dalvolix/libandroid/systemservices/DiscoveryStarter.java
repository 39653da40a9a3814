package com.dalvolix.libandroid.systemservices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

import com.dalvolix.service.EventCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runnable that starts the Bluetooth discovery and registers a receiver for its results.
 */
class DiscoveryStarter implements Runnable {

	/**
	 * The scanner that owns this discovery.
	 */
	final DeviceScanner owner;

	/**
	 * Flag set and notified once this runnable has finished its attempt.
	 */
	private final AtomicBoolean done;

	/**
	 * Status flag to set if we are able to start the scanning.
	 */
	private final AtomicBoolean started;

	/**
	 * Callback that receives the discovered devices.
	 */
	private final EventCallback callback;

	/**
	 * Construct a new discovery starter.
	 *
	 * @param owner    The {@link DeviceScanner} as owner.
	 * @param started  Set to the result of starting the discovery.
	 * @param done     Set and notified once the attempt is over.
	 * @param callback The callback for discovery events.
	 */
	DiscoveryStarter(DeviceScanner owner, AtomicBoolean started, AtomicBoolean done, EventCallback callback) {
		this.owner = owner;
		this.started = started;
		this.done = done;
		this.callback = callback;
	}

	/**
	 * Runs on the main thread. done is set and notified on both paths, since scanBlocking waits on
	 * it.
	 */
	@Override
	public void run() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();

		// Handle a missing or disabled bluetooth adapter.
		if (bt == null || !bt.isEnabled()) {
			// The flag is set before notifyAll so a waiter that wakes or times out sees it. idle
			// is reset so a new scan can start, then event 1 reports the failure.
			done.set(true);
			synchronized (done) {
				done.notifyAll();
			}

			owner.idle.set(true);

			// Report such a negative outcome if someone cares.
			if (callback != null) {
				callback.onEvent(1);
			}

			return;
		}

		// First register our local broadcast receiver.
		BluetoothFoundReceiver rcv = new BluetoothFoundReceiver(this, callback);

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// One receiver takes both actions and is registered before startDiscovery, so no early
		// found broadcast is missed.
		owner.context.registerReceiver(rcv, filter);

		// Register for discovery finished too in order to detect if we have discovered all devices.
		IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		owner.context.registerReceiver(rcv, filter2);

		// Discovery started.
		started.set(bt.startDiscovery());

		// done is set only after started holds the result, so scanBlocking reads the final value.
		done.set(true);
		synchronized (done) {
			done.notifyAll();
		}
	}
}
