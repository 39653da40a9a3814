/*
 * OK handler for the mismatch alert. Its body is empty, so pressing OK only lets the alert close.
 */
package com.dalvolix.android.poweroutlet.preference;

import android.content.DialogInterface;

class PasswordMismatchListener implements DialogInterface.OnClickListener 
{
	final ChangePasswordPreference owner;

	PasswordMismatchListener(ChangePasswordPreference preference) 
	{
		owner = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) { }
}
