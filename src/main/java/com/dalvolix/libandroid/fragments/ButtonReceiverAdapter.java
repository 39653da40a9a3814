/*
 * Receiver that connects device events to a TimedWaitFragmentBase. Disposal of the device ends the
 * wait as failed (state 1). A button value equal to the fragment's submitButton calls submit(),
 * but only while a device is known.
 */
package com.dalvolix.libandroid.fragments;

import com.dalvolix.libandroid.item.LupiEventReceiver;
import com.dalvolix.util.Log2;

class ButtonReceiverAdapter extends LupiEventReceiver {
	final TimedWaitFragmentBase fragment;

	protected ButtonReceiverAdapter(TimedWaitFragmentBase fragment, Object pairInfo) {
		super(pairInfo);
		this.fragment = fragment;
	}

	@Override
	public void onDisposed() {
		this.fragment.finishWithState(1);
	}

	@Override
	public void onButtonValue(int value) {
		Log2.logMessage(this.fragment.tag, "onButtonPressed " + value);
		if (this.fragment.device != null) {
			// Only the submitButton value submits, and only while the device is known.
			if (this.fragment.submitButton == value) {
				this.fragment.submit();
			}
		}
	}
}
