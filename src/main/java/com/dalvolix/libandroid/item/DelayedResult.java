package com.dalvolix.libandroid.item;

import com.dalvolix.element.DelegatingDeviceControl;
import com.dalvolix.service.DeviceApi;

/**
 * Device control built on the connection's DeviceApi for a delayed attach; it keeps the task that
 * created it.
 */
class DelayedResult extends DelegatingDeviceControl {

	DelayedResult(NotifyDelayedTask p, DeviceApi d) {
		super(d);
		parent = p;
	}

	final NotifyDelayedTask parent;
}
