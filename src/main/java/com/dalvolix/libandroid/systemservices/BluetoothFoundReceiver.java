package com.dalvolix.libandroid.systemservices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvolix.service.EventCallback;

/**
 * We'll use a receiver during discovery in order to filter all devices before we pass them on.
 */
class BluetoothFoundReceiver extends BroadcastReceiver {

	/**
	 * Reference to the callback we'll use to hand off all events observed.
	 */
	private final EventCallback callback;

	/**
	 * The one who instantiated this receiver.
	 */
	final DiscoveryStarter owner;

	/**
	 * Construct a new bluetooth "found" receiver.
	 *
	 * @param owner     the discovery starter owning this receiver.
	 * @param callback  the callback to hand off all to.
	 */
	BluetoothFoundReceiver(DiscoveryStarter owner, EventCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	/**
	 * A found device passes if its address, device class or name matches. It is reported as
	 * "LUPI_BT@" plus the address, which BluetoothConnector.parseAddress splits on "@".
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			// The name may be null; a matched device without a name is reported as "LupiDevice".
			String name = device.getName();

			// Filter on known BT address or devclass or device name.
			if (owner.owner.isKnownAddress(device.getAddress()) ||
				owner.owner.isTargetDeviceClass(device.getBluetoothClass().getDeviceClass()) ||
				name != null && name.equals("LupiDevice")) {
				String addr = device.getAddress();

				if (name == null) {
					name = "LupiDevice";
				}

				if (callback != null) {
					callback.onCallback("LUPI_BT@" + addr, new Object[]{name, addr});
				}
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// The one unregister covers both actions. idle is set before event 0, so a scan
			// requested from the callback is accepted.
			context.unregisterReceiver(this);

			owner.owner.idle.set(true);

			if (callback != null) {
				callback.onEvent(0);
			}
		}
	}
}
