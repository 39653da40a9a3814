package com.dalvolix.libandroid.fragments;

import com.dalvolix.libandroid.item.LupiEventReceiver;
import com.dalvolix.util.Log2;

class ButtonReceiverAdapter extends LupiEventReceiver {
	final TimedWaitFragmentBase fragment;

	protected ButtonReceiverAdapter(TimedWaitFragmentBase fragment, Object paramObject) {
		super(paramObject);
		this.fragment = fragment;
	}

	@Override
	public void onDisposed() {
		// Disposal ends the wait with state 1.
		this.fragment.finishWithState(1);
	}

	@Override
	public void onButtonValue(int paramInt) {
		Log2.logMessage(this.fragment.tag, "onButtonPressed " + paramInt);
		if (this.fragment.device != null) {
			// Only the pending button value submits, and only while the device is known.
			if (this.fragment.pendingState == paramInt) {
				this.fragment.submit();
			}
		}
	}
}
