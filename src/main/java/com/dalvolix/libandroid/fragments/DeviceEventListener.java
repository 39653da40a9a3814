package com.dalvolix.libandroid.fragments;

import com.dalvolix.element.Element;
import com.dalvolix.element.ElementNavigator;
import com.dalvolix.element.EmptyElementObserver;
import com.dalvolix.util.Log2;

import java.util.List;

class DeviceEventListener extends EmptyElementObserver {
	final BasePairingActivity host;

	DeviceEventListener(BasePairingActivity host) {
		this.host = host;
	}

	@Override public void onDeviceFound(final ElementNavigator navigator) {
		if (BasePairingActivity.debug) Log2.log(BasePairingActivity.logTag, "found " + navigator.current().getDescription());
		host.onDeviceFound(navigator);
	}

	/**
	 * Reacts only to the currently paired device, matched by description. A null element, or no
	 * paired device yet, is ignored.
	 */
	@Override public void onItemUpdated(Element element) {
		if ((element != null) && (host.pairedDevice != null) && (element.getDescription().equals(host.pairedDevice.getDescription()))) {
			// State 3 resolves the PIN step or connects. State 5 reports DISCONNECTED. Any other
			// state is ignored.
			switch (element.getState()) {
				case 3: {
					if (host.pinRequired) {
						final String pin = element.getParent().getPin();
						// No stored PIN means one must be set. A stored PIN that differs from
						// getSavedPin must be checked first. A matching PIN connects directly.
						if (pin.equals("")) {
							host.handleEvent(PairingEvent.PINSETTING);
						} else if (!pin.equals(host.getSavedPin(element))) {
							host.handleEvent(PairingEvent.PINCHECKING);
						} else {
							host.handleEvent(PairingEvent.CONNECTED);
						}						
					} else {
						host.handleEvent(PairingEvent.CONNECTED);
					}
					break;
				}
				case 5: {
					host.handleEvent(PairingEvent.DISCONNECTED);
				}
			}
		}
	}

	/**
	 * Removing all elements raises no pairing event.
	 */
	@Override public void onListUpdated(List list) {
	}

	@Override public void onScanCompleted() {
		if (BasePairingActivity.debug) Log2.log(BasePairingActivity.logTag, "scan completed.");
		// Accepted only in UI_SCAN, where it returns to the list.
		host.handleEvent(PairingEvent.SCANSTOP);
	}
}
