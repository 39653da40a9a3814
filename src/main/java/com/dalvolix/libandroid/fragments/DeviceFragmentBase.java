package com.dalvolix.libandroid.fragments;

import android.os.Bundle;

/**
 * Abstract base class for device fragments.
 */
public abstract class DeviceFragmentBase extends BaseFragment {

	private DeviceStateListener stateListener;
	com.dalvolix.element.Element device;
	private String pairInfo;
	private com.dalvolix.element.ElementContainer manager;

	/**
	 * Back press deactivates the device and consumes the event. With no device found, it returns
	 * false.
	 */
	@Override
	public boolean onBackPressed() {
		final boolean isActivityHandled;

		if (this.device != null) {
			this.device.deactivate(false);
			isActivityHandled = true;
		} else {
			isActivityHandled = false;
		}

		return isActivityHandled;
	}

	protected abstract void showState(int state);

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		this.pairInfo = this.getArguments().getString("LupiMgrFragmentBase_key_pairinfo");

		this.manager = this.getManager();

		// Without a container, device stays null and every device step below is skipped.
		if (this.manager != null) {
			this.device = this.manager.findElement(this.pairInfo);
		}

	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);

		// A new listener is created each time. onDestroyView() removes the one added here, so the two calls
		// must stay paired.
		this.stateListener = new DeviceStateListener(this);

		if (this.manager != null) {
			this.manager.addObserver(this.stateListener);
		}

		if (this.device != null) {
			// Shows the current state at once instead of waiting for the next change.
			this.showState(this.device.getState());
		}
	}

	@Override
	public void onDestroyView() {
		if (this.manager != null) {
			this.manager.removeObserver(this.stateListener);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// References are released; later null checks skip the device work.
		this.device = null;
		this.manager = null;
		super.onDestroy();
	}
}
