/*
 * A settings dialog for editing the text stored in control slot 2. Each time the dialog view is
 * bound, it caps input length and, if an element is set, attaches MessageLoadCallback. That load
 * fills the field and buttons later, through the handler. On a positive close the field's current
 * text is sent with MessageSendAction.
 */
package com.dalvolix.android.poweroutlet.preference;

import android.content.Context;
import android.os.Handler;
import android.preference.DialogPreference;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.dalvolix.android.poweroutlet.ActivityCallback;
import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.element.Element;

public class TextMessagePreference extends DialogPreference implements ActivityCallback {
	private Element device;
	/**
	 * Filled by MessageLoadCallback and read by MessageViewSetup and the revert button.
	 */
	String message = "";
	EditText messageEdit;
	/**
	 * Created with the preference, so posted runnables run on the looper of the thread that
	 * constructed it.
	 */
	Handler handler = new Handler();

	public TextMessagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setPersistent(false);
		setDialogLayoutResource(R.layout.pref_set_message);
	}

	@Override
	public void onElement(Element newDevice) {
		device = newDevice;
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		// The edit field accepts at most 600 characters; input past that is dropped by the filter.
		InputFilter filter = new InputFilter.LengthFilter(600);
		messageEdit = (EditText)view.findViewById(R.id.editText);
		messageEdit.setFilters(new InputFilter[]{filter});
		
		if (device != null) {
			// The text is re-read from the element on every opening, and without an element the
			// field stays empty.
			device.attach(new MessageLoadCallback(this, view));
		}
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		// Dialog cancelled or device isn't connected
		if (!positiveResult || device == null || messageEdit == null) {
			return;
		}
		
		// Set messages
		device.attach(new MessageSendAction(this, messageEdit.getText().toString()));
	}
}
