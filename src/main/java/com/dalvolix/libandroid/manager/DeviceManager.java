package com.dalvolix.libandroid.manager;

import android.content.Context;

import com.dalvolix.service.AbstractMediaStore;
import com.dalvolix.service.ServiceFactory;
import com.dalvolix.service.ServiceLocation;
import com.dalvolix.service.ServiceType;

/**
 * The NATIVE service: opens the device store.
 */
public class DeviceManager implements ServiceFactory {

	/**
	 * The store needs no context of its own.
	 */
	public DeviceManager(Context context) {
	}

	@Override
	public AbstractMediaStore open(ServiceLocation location, Object... params) {
		return new DeviceStore();
	}

	@Override
	public void dispose() {
	}

	@Override
	public ServiceType getType() {
		return ServiceType.NATIVE_SERVICE;
	}
}
