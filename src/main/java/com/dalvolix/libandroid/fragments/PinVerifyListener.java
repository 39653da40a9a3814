package com.dalvolix.libandroid.fragments;

import android.widget.Toast;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class PinVerifyListener implements ControlAttacher {
	final AskPincodeFragment host;
	private final String expectedPin;
	
	PinVerifyListener(AskPincodeFragment host, String expectedPin) {
		this.host = host;
		this.expectedPin = expectedPin;
	}
	
	@Override
	public void bind(DeviceControl control) {
		final String pin = control.getPin();
		if (pin.equals(expectedPin)) {
			host.reportPin(pin);
			host.postState(0);
		} else {
			Toast.makeText(host.getActivity(), "Sign-in failed", Toast.LENGTH_SHORT).show();
			// Post-increment tests the old value. postState(2) fires only on a failure when the
			// counter was already at 3 or more.
			if (host.failedAttempts++ >= 3) {
				host.postState(2);
			}
		}
	}
											
}
