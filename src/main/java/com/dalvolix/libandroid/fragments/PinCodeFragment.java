/*
 * PIN entry screen whose constructor sets a 60-second timeout before onCreate schedules it.
 * submit(), reached from the device button through ButtonReceiverAdapter, accepts a PIN of six or
 * more characters and gives it to PinSubmitCallback, which runs once the device attaches a
 * control. A shorter PIN opens a dialog, and its OK button clears the submitted flag.
 */
package com.dalvolix.libandroid.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalvolix.libandroid.item.MediaUtils;
import com.dalvolix.resources.IdResources;
import com.dalvolix.resources.LayoutResources;
import com.dalvolix.resources.StringResources;

/**
 * Lets the user enter a PIN code for a device.
 */
public class PinCodeFragment extends TimedWaitFragmentBase {

	/**
	 * Blocks double submission; after an accepted PIN it stays true, and only the dialog's OK
	 * clears it.
	 */
	boolean submitted;

	private EditText pinInput;

	public PinCodeFragment() {
		setTimeout(60 * 1000L);
	}

	@Override
	protected final void submit() {
		if (!this.submitted) {
			this.submitted = true;
			String pin = this.pinInput.getText().toString();
			// Example: "12345" has length 5 and opens the dialog, while "123456" is accepted.
			if (pin.length() >= 6) {
				attachCallback(new PinSubmitCallback(this, pin));
			} else {
				AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
				dialog.setTitle(StringResources.lla_dialog_title_information);
				dialog.setMessage(getString(
						StringResources.lla_sp_dialog_message_Please_input_at_least_x_characters));
				// Not cancelable, so only OK closes it and clears the flag.
				dialog.setCancelable(false);
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
						new PinDialogListener(this));
				dialog.show();
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = inflater.inflate(LayoutResources.lla_set_pincode,
				container, false);
		this.pinInput = ((EditText) MediaUtils.findViewById(view,
				IdResources.lla_sp_et_set_pincode));
		this.pinInput.setOnFocusChangeListener(new PinFocusListener(this));
		return view;
	}
}
