package com.dalvolix.libandroid.item;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.service.ServiceConnection2;

/**
 * Runs on the item thread after the delay given to attachDelayed and binds the callback to a fresh
 * DelayedResult over the connection's API.
 */
class NotifyDelayedTask implements java.lang.Runnable {

	NotifyDelayedTask(LoadableItem p, ControlAttacher c, ServiceConnection2 r) {
		owner = p;
		callback = c;
		remote = r;
	}

	final LoadableItem owner;
	private final ControlAttacher callback;
	private final ServiceConnection2 remote;

	@Override
	public void run() {
		callback.bind(new DelayedResult(this, remote.getApi()));
	}
}
