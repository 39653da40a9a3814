package com.dalvolix.libandroid.systemservices;

import android.net.wifi.WifiManager;

import com.dalvolix.service.EventCallback;

/**
 * Callback that releases the multicast lock once the base scan reports its result and then either
 * continues with the bluetooth discovery or passes the result on.
 */
class LockReleasingCallback implements EventCallback {

	/**
	 * The underlying callback for this lock listener.
	 */
	private final EventCallback callback;

	/**
	 * Multicast lock to release when the scan is over.
	 */
	private final WifiManager.MulticastLock lock;

	/**
	 * Request ID to pass in.
	 */
	private final int id;

	/**
	 * Pointer to our owner.
	 */
	final DeviceScanner owner;

	/**
	 * Instantiate a new multicast lock releaser
	 *
	 * @param service  parent service.
	 * @param callback the callback for completed state on this lock.
	 * @param lock     the multicast lock to release.
	 * @param id       request ID to pass in when continuing the scan.
	 */
	LockReleasingCallback(DeviceScanner service, EventCallback callback, WifiManager.MulticastLock lock, int id) {
		this.owner = service;
		this.callback = callback;
		this.lock = lock;
		this.id = id;
	}

	/**
	 * The lock is released first, whatever follows. If idle is still false, no stop() came during
	 * the base scan, so bluetooth discovery follows and this event is not passed on; discovery
	 * reports its own final event.
	 */
	@Override
	public void onEvent(int event) {
		// First release the multicast lock...
		lock.release();

		// Continue with the bluetooth scan unless the scanner was stopped.
		if (!owner.idle.get()) {
			// Blocks this thread until the discovery start has run on the main thread.
			owner.scanBlocking(id, callback);
		} else {
			callback.onEvent(event);
		}
	}

	/**
	 * Found device reports pass straight through, with no lock handling.
	 */
	@Override
	public void onCallback(Object pairInfo, Object[] told) {
		this.callback.onCallback(pairInfo, told);
	}
}
