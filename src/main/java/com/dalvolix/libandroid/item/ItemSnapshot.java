package com.dalvolix.libandroid.item;

import com.dalvolix.element.DelegatingDeviceControl;
import com.dalvolix.service.DeviceApi;

/**
 * Device control over a connection's DeviceApi, returned by getParent and linked to its item.
 */
class ItemSnapshot extends DelegatingDeviceControl {

	ItemSnapshot(LoadableItem p, DeviceApi a) {
		super(a);
		owner = p;
	}

	final LoadableItem owner;
}
