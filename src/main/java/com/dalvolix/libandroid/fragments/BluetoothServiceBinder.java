/*
 * Connects the service's lifecycle to the activity. When the binder is ready, it publishes the
 * container as host.service, registers a DeviceEventListener on it and posts BOUND one second
 * later. Disconnecting unregisters that listener and clears both fields. A rejected bind shows a
 * toast and shuts the activity down.
 */
package com.dalvolix.libandroid.fragments;

import android.widget.Toast;

import com.dalvolix.element.ElementContainer;
import com.dalvolix.libandroid.item.ConnectionOwner;
import com.dalvolix.libandroid.item.LupiServiceConnection;

class BluetoothServiceBinder extends LupiServiceConnection {
	private DeviceEventListener callback;
	final BasePairingActivity host;
	
	BluetoothServiceBinder(BasePairingActivity host, ConnectionOwner connectionOwner) {
		super(connectionOwner);
		this.host = host;
	}
	
	@Override protected void onDisconnected() {
    	// Removal needs both fields set, so a disconnect before onBinderReady only clears them.
    	if ((host.service != null) && (callback != null)) host.service.removeObserver(callback);
    	callback = null;
		host.service = null;		
	}

	@Override protected void onBinderReady(ElementContainer container) {
			host.service = container;
			callback = new DeviceEventListener(host);
			host.service.addObserver(callback);
			host.handler.postDelayed(new BoundStateRunnable(this), 1000);
	}

	@Override protected void onBindRejected() {
    	Toast.makeText(host, "Service failed.", Toast.LENGTH_LONG).show();
		host.shutdown();
	}
}
