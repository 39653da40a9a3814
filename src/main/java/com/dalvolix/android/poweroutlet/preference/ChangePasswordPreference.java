/*
 * A settings dialog that takes a new password twice and, if it passes the checks, sends it to the
 * connected element. The element comes in through onElement, and the two edit fields are captured
 * in onBindDialogView. onDialogClosed checks the length first and then whether the two entries
 * match. Each outcome shows its own alert. Only the success path attaches a PasswordUpdate.
 */
package com.dalvolix.android.poweroutlet.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.dalvolix.android.poweroutlet.ActivityCallback;
import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.element.Element;

public class ChangePasswordPreference extends DialogPreference implements ActivityCallback {
	/**
	 * Stays null until onElement supplies an element, and onDialogClosed does nothing while it is
	 * null.
	 */
	private Element device;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	/**
	 * Shared by all instances; PasswordUpdate passes it to putString along with the new password.
	 */
	static int passwordFlag = 0;

	public ChangePasswordPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Non-persistent, so the typed password goes only to the element and is not saved as this
		// preference's value.
		setPersistent(false);
		setDialogLayoutResource(R.layout.pref_change_passwd);
	}
	
	@Override
	public void onElement(Element newDevice) {
		device = newDevice;
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		// Re-read on every bind, and null-checked before use in onDialogClosed.
		newPasswordEdit = (EditText)view.findViewById(R.id.edit_new_password);
		confirmPasswordEdit = (EditText)view.findViewById(R.id.edit_confirm_password);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		// Dialog cancelled or device isn't connected
		if (!positiveResult || device == null || newPasswordEdit == null || confirmPasswordEdit == null)
			return;
		
		// Reset the password
		String password = newPasswordEdit.getText().toString().trim();
		// Both entries are trimmed, so " abc123 " is six characters long and matches "abc123".
		String confirmationPassword = confirmPasswordEdit.getText().toString().trim();
		
		// Password is too short
		if (password.length() < 6) {
			// The length check runs first, so "abc" typed twice gets the too-short alert rather
			// than passing the match check.
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.dialog_message_Please_input_at_least_6_characters)
            	.setCancelable(false)
            	.setTitle(R.string.lla_dialog_title_message)
                .setPositiveButton(android.R.string.ok, new PasswordTooShortListener(this)); 
            builder.create().show();
		} 
		// Password is inconsistent
		else if (!password.equals(confirmationPassword)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext()); 
            builder.setMessage(R.string.dialog_message_password_inconsistency)
                	.setCancelable(false)
                	.setTitle(R.string.lla_dialog_title_message)
                    .setPositiveButton(
                    		android.R.string.ok, 
                    		new PasswordMismatchListener(this)
                    );
            builder.create().show();
		} else {
			// The success alert is built as soon as attach returns, and nothing here checks the
			// element's result.
			device.attach(new PasswordUpdate(this, password));
            
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext()); 
			builder.setMessage(R.string.dialog_message_password_updated)
                	.setCancelable(false)
                	.setTitle(R.string.lla_dialog_title_message)
                    .setPositiveButton(
                    		android.R.string.ok, 
                    		new PasswordSuccessListener(this)
                    ); 
            builder.create().show();
		}
	}
}
