/*
 * Runs once the device supplies its control. The control gets the PIN, the listener is told, and
 * state 0 is posted so the wait finishes as passed.
 */
package com.dalvolix.libandroid.fragments;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class PinSubmitCallback implements ControlAttacher {
	final PinCodeFragment fragment;
	private final String pin;

	PinSubmitCallback(PinCodeFragment fragment, String pin) {
		this.fragment = fragment;
		this.pin = pin;
	}

	@Override
	public void bind(DeviceControl control) {
		control.setPin(this.pin);
		this.fragment.reportPin(this.pin);
		this.fragment.postState(0);
	}
}
