/*
 * When bound, resets control slot 2, the message slot, to the original_string resource, read
 * through the owning preference's context.
 */
package com.dalvolix.android.poweroutlet.preference;

import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class RestoreTextAction implements ControlAttacher {
	final RestorePreference owner;
	
	RestoreTextAction(final RestorePreference preference) {
		owner = preference;
	}

	@Override
	public void bind(DeviceControl control) {
		control.setText(2, owner.getContext().getText(R.string.original_string).toString());
	}
}
