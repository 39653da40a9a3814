/*
 * A settings dialog with two checkboxes that resets the element's text slot, its voice slot, or
 * both. The element comes from onElement, and the checkboxes are captured when the dialog view is
 * bound. When the user confirms, each checked box shows its own toast and attaches its own action.
 * The two checks are independent, so ticking both attaches RestoreTextAction and then
 * RestoreVoiceAction.
 */
package com.dalvolix.android.poweroutlet.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.dalvolix.android.poweroutlet.ActivityCallback;
import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.element.Element;

/**
 * Defines the behaviors of restoring settings
 */
public class RestorePreference extends DialogPreference implements ActivityCallback {
	private Element device;
	private CheckBox textCheckBox;
	private CheckBox voiceCheckBox;
	
	public RestorePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Non-persistent, so the checkbox choices are not kept between dialog openings.
		setPersistent(false);
		setDialogLayoutResource(R.layout.pref_restore);
	}
	
	@Override
	public void onElement(Element newDevice) {
		device = newDevice;
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		textCheckBox = (CheckBox)view.findViewById(R.id.cb_restore_text);
		voiceCheckBox = (CheckBox)view.findViewById(R.id.cb_restore_voice);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		// Dialog cancelled or device isn't connected
		if (!positiveResult || device == null || textCheckBox == null || voiceCheckBox == null)
			return;
		
		// With both boxes ticked the same toast is shown twice, once per branch.
		if (textCheckBox.isChecked()) {
			Toast.makeText(getContext(), R.string.dialog_message_system_is_initiating, Toast.LENGTH_LONG).show();
			device.attach(new RestoreTextAction(this));
		}
		
		if (voiceCheckBox.isChecked()) {
			Toast.makeText(getContext(), R.string.dialog_message_system_is_initiating, Toast.LENGTH_LONG).show();
			device.attach(new RestoreVoiceAction(this));
		}
	}
	
}
