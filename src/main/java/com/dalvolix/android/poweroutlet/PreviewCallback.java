/*
 * Attached by the preview button; calls preview with 10, the number also passed to startRecording
 * and removeItem, and true.
 */
package com.dalvolix.android.poweroutlet;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;

class PreviewCallback implements ControlAttacher {
	final PreviewClickListener listener;
	PreviewCallback(PreviewClickListener self) {
		this.listener = self;
	}
	@Override
	public void bind(DeviceControl control) {
		control.preview(10, true);
	}
}
