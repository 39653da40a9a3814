package com.dalvolix.android.poweroutlet.preference;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class PasswordUpdate implements ControlAttacher {
	final ChangePasswordPreference owner;
	
	private final String password;

	PasswordUpdate(ChangePasswordPreference preference, String newPassword) {
		owner = preference;
		password = newPassword;
	}
	
	@Override
	public void bind(DeviceControl control) {
		// The same password goes out twice, first as bytes with the shared flag, then as a
		// command.
		control.putString(password, ChangePasswordPreference.passwordFlag);
		control.setPin(password);
	}
}
