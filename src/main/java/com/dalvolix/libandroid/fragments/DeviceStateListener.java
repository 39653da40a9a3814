/*
 * Observer added by DeviceFragmentBase that treats an updated element as the fragment's device
 * when their descriptions are equal.
 */
package com.dalvolix.libandroid.fragments;

import com.dalvolix.element.Element;
import com.dalvolix.element.EmptyElementObserver;

/**
 * Passes the state of the fragment's device on to the fragment.
 */
class DeviceStateListener extends EmptyElementObserver {
	final DeviceFragmentBase fragment;

	DeviceStateListener(DeviceFragmentBase fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemUpdated(Element element) {
		// A null element, or a device cleared by onDestroy, is ignored.
		if ((element != null) && (this.fragment.device != null)) {
			String deviceDesc = this.fragment.device.getDescription();
			if (element.getDescription().equals(deviceDesc)) {
				this.fragment.showState(element.getState());
			}
		}
	}
}
