package com.dalvolix.libandroid.item;

import com.dalvolix.element.DelegatingDeviceControl;
import com.dalvolix.service.DeviceApi;

/**
 * Device control built on the connection's DeviceApi for an immediate attach; it keeps the task
 * that created it.
 */
class LoadedResult extends DelegatingDeviceControl {

	LoadedResult(NotifyLoadedTask p, DeviceApi d) {
		super(d);
		parent = p;
	}

	final NotifyLoadedTask parent;
}
