/*
 * OK handler for the password-updated alert. Its body is empty, so pressing OK only lets the alert
 * close.
 */
package com.dalvolix.android.poweroutlet.preference;

import android.content.DialogInterface;

class PasswordSuccessListener implements DialogInterface.OnClickListener 
{
	final ChangePasswordPreference owner;

	PasswordSuccessListener(ChangePasswordPreference preference) 
	{
		owner = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) { }
}
