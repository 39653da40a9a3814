/*
 * Attached each time MainFragment's view is created; passes a fixed configuration string and false
 * to the control's configure method.
 */
package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class SetupCallback implements ControlAttacher {
	final MainFragment fragment;

	SetupCallback(MainFragment self) {
		this.fragment = self;
	}

	@Override
	public void bind(DeviceControl control) {
		control.configure("750000, 2000", false);
	}
}
