/*
 * When bound, writes the given message into control slot 2. This is the slot that
 * MessageLoadCallback reads and RestoreTextAction resets.
 */
package com.dalvolix.android.poweroutlet.preference;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class MessageSendAction implements ControlAttacher {
	final TextMessagePreference owner;
	private final String message;

	MessageSendAction(TextMessagePreference preference, String newMessage) {
		owner = preference;
		message = newMessage;
	}
	
	@Override
	public void bind(DeviceControl control) {
		control.setText(2, message);
	}
	
}
