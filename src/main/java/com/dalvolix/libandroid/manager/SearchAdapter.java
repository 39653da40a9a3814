package com.dalvolix.libandroid.manager;

import com.dalvolix.service.EventCallback;
import com.dalvolix.service.ProgressListener;

/**
 * Hands the discovery's events to a search listener, keeping what each found device told.
 */
class SearchAdapter implements EventCallback {

	private final DeviceStore store;
	private final ProgressListener listener;

	SearchAdapter(DeviceStore store, ProgressListener listener) {
		this.store = store;
		this.listener = listener;
	}

	/**
	 * A found device: its pair info and what it told (name, address).
	 */
	@Override
	public void onCallback(Object pairInfo, Object[] told) {
		store.found.put(pairInfo, told);
		listener.onDeviceFound(pairInfo, told);
	}

	@Override
	public void onEvent(int code) {
		listener.onSearchCompleted(code);
	}
}
