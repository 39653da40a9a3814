/*
 * OK handler for the too-short alert. Its body is empty, so pressing OK only lets the alert close.
 */
package com.dalvolix.android.poweroutlet.preference;

import android.content.DialogInterface;

class PasswordTooShortListener implements DialogInterface.OnClickListener 
{
	final ChangePasswordPreference owner;

	PasswordTooShortListener(ChangePasswordPreference preference) 
	{
		owner = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) { }
}
