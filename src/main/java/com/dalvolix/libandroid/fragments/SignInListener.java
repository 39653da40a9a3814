package com.dalvolix.libandroid.fragments;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class SignInListener implements ControlAttacher {
	final AskPincodeFragment host;

	SignInListener(AskPincodeFragment value) {
		this.host = value;
	}

	@Override
	public void bind(DeviceControl control) {
		// Takes the device PIN without comparing it to anything.
		final String pin = control.getPin();
		host.reportPin(pin);
		host.postState(0);
	}        					
}
