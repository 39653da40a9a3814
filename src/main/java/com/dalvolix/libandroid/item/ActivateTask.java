/*
 * Runs on the item thread and starts activation only when the item is not already activating,
 * active or deactivating; state 2 is set only when the connection accepts the request. The host is
 * notified in every case.
 */
package com.dalvolix.libandroid.item;

import com.dalvolix.service.ServiceConnection2;

class ActivateTask implements java.lang.Runnable {

	ActivateTask(LoadableItem p, ServiceConnection2 r, boolean target) {
		owner = p;
		remote = r;
		activeFlag = target;
	}

	final LoadableItem owner;
	private final ServiceConnection2 remote;
	private final boolean activeFlag;

	@Override
	public void run() {

		switch (owner.state.get()) {
		// already activating, active or deactivating
		case 2:
		case 3:
		case 4:
			break;
		default:
			if (remote.activate(activeFlag)) {
				owner.state.set(2);
			}
			break;
		}

		owner.host.notifyItemChanged(owner);
	}
}
