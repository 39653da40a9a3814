/*
 * Runs on the item thread and asks the connection to change its active flag, but only from the
 * activating or active states (2 or 3). State 4 is set only when the connection accepts the
 * request. The host is notified in every case.
 */
package com.dalvolix.libandroid.item;

import com.dalvolix.service.ServiceConnection2;

class DeactivateTask implements java.lang.Runnable {

	DeactivateTask(LoadableItem p, ServiceConnection2 r, boolean target) {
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
		// activating or active
		case 2:
		case 3:
			if (remote.setActive(activeFlag)) {
				owner.state.set(4);
			}
			break;
		default:
			break;
		}
		owner.host.notifyItemChanged(owner);
	}
}
