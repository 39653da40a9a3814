/*
 * When bound, copies the text in control slot 2 into the preference's message. It then posts
 * MessageViewSetup to the preference's handler, so the dialog view is filled on that handler's
 * thread rather than on the calling thread.
 */
package com.dalvolix.android.poweroutlet.preference;

import android.view.View;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class MessageLoadCallback implements ControlAttacher {
	final TextMessagePreference owner;
	private final View view;

	MessageLoadCallback(TextMessagePreference preference, View dialogView) {
		owner = preference;
		view = dialogView;
	}

	@Override
	public void bind(DeviceControl control) {
		owner.message = control.getText(2);
		
		owner.handler.post(new MessageViewSetup(this, view));
	}

}
