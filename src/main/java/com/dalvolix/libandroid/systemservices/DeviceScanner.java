package com.dalvolix.libandroid.systemservices;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.dalvolix.core.Scanner;
import com.dalvolix.service.EventCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scanner that runs the base scan under a multicast lock and then continues with a Bluetooth
 * discovery of known devices.
 */
public class DeviceScanner extends Scanner {
	/**
	 * Variable indicating if the scanner is idle awaiting new scan requests.
	 */
	AtomicBoolean idle = new AtomicBoolean(true);

	/**
	 * Bluetooth class codes of target devices. Only the major and minor device parts are compared.
	 */
	private int[][] deviceClassCodes = new int[][] {
		// ----------------------------------------------- Service + Major Device + Minor device
		new int[]{			0x00A60000,					0x00000800,   0x000000F4}
	};

	/**
	 * Bluetooth addresses of known devices.
	 */
	private String[] knownAddresses = new String[]{
			"00:1A:FF:09:02:C5",
			"00:1A:FF:09:02:C6",
			"35:87:D8:67:49:A0",
			"8C:DE:52:19:F2:9B",
	};

	/**
	 * The android context used to reach system services and register receivers.
	 */
	final Context context;

	/**
	 * Construct a new device scanner.
	 *
	 * @param context the android context.
	 */
	public DeviceScanner(Context context) {
		this.context = context; 
	}

	/**
	 * Check if this is one of the device classes we target.
	 *
	 * @param devClass the device class field of the bt discovery packet.
	 * @return true if this is a class we want to allow.
	 */
	boolean isTargetDeviceClass(int devClass) {
		// Only the major and minor parts are combined; the service part in column 0 is ignored.
		// For the one entry the device class must equal 0x0800 | 0x00F4 = 0x08F4 exactly.
		for (int[] cls : deviceClassCodes) {
			if (devClass == (cls[1] | cls[2])) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Return TRUE if this address is one of the approved bluetooth connector devices.
	 *
	 * @param addr the address in string form, such as: 02:1B:EB:3C:E8:17
	 * @return TRUE if we should allow it.
	 */
	boolean isKnownAddress(String addr) {
		// Matching ignores case, so a lower case form of a listed address also matches. addr must
		// not be null.
		for (String ka : knownAddresses) {
			if (addr.equalsIgnoreCase(ka)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Call this to reset this service.
	 */
	@Override
	public void reset() {
		super.reset();
		// stop() acts only if a scan is active, and it leaves idle true so a later scan can start.
		stop();
	}

	/**
	 * Start a scan while holding a multicast lock. If a scan is already running, the callback
	 * receives event 2.
	 *
	 * @param request  the incoming request ID.
	 * @param callback the callback to receive scan events.
	 * @return TRUE if the scan was started.
	 */
	@Override
	public boolean scan(int request, EventCallback callback) {
		boolean started = false;
		if (callback != null) {
			// getAndSet checks and claims idle in one step, so only one caller can start a scan
			// and the others get event 2. A null callback is refused before the flag is touched,
			// so it never leaves the scanner busy.
			if (idle.getAndSet(false)) {
				WifiManager.MulticastLock lock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
						.createMulticastLock("multicast.test");
				// The lock stays held until LockReleasingCallback gets the base scan's event.
				lock.acquire();
				started = super.scan(request, new LockReleasingCallback(this, callback, lock, request));
			} else {
				callback.onEvent(2);
			}
		}
		return started;
	}

	/**
	 * Interrupt this scanner if any is active.
	 */
	@Override
	public void stop() {
		// Only the call that flips idle from false to true stops the base scan and posts the
		// stopper, so repeated stop() calls do nothing.
		if (!idle.getAndSet(true)) {
			super.stop();

			// Finish on the main thread.
			new Handler(Looper.getMainLooper()).post(new ScanStopper(this));
		}
	}

	/**
	 * Start a bluetooth discovery on the main thread and block until it has been started.
	 *
	 * @param request  the incoming request ID.
	 * @param callback the callback to receive discovery events.
	 * @return TRUE if the discovery was started.
	 */
	protected final boolean scanBlocking(int request, final EventCallback callback) {
		// discDone is the done flag of the main thread runnable; discResult holds what
		// startDiscovery returned.
		final AtomicBoolean discDone = new AtomicBoolean(false);
		final AtomicBoolean discResult = new AtomicBoolean(false);
		Handler discHandler = new Handler(Looper.getMainLooper());

		// Start bluetooth discovery.
		discHandler.post(new DiscoveryLauncher(this, discHandler, new DiscoveryStarter(this, discResult, discDone, callback)));

		// The wait rechecks the flag every 500 ms, so a notify sent before this thread waits costs
		// at most one slice. This must not run on the main thread, which has to run the posted
		// starter.
		synchronized (discDone) {
			try {
				while (!discDone.get()) {
					discDone.wait(500);
				}
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and returns discResult as it stands, false
				// unless already set.
				e.printStackTrace();
			}
		}

		return discResult.get();
	}
	
}
