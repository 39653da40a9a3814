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
		// The same password is used twice, first kept in the local string slot, then sent to the
		// outlet.
		control.putString(password, ChangePasswordPreference.passwordFlag);
		control.setPin(password);
	}
}
