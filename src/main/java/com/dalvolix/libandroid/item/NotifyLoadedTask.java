package com.dalvolix.libandroid.item;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.service.ServiceConnection2;

/**
 * Runs on the item thread in posting order and binds the callback to a fresh LoadedResult over the
 * connection's current API.
 */
class NotifyLoadedTask implements java.lang.Runnable {

	NotifyLoadedTask(LoadableItem p, ControlAttacher c, ServiceConnection2 r) {
		owner = p;
		callback = c;
		remote = r;
	}

	final LoadableItem owner;
	private final ControlAttacher callback;
	private final ServiceConnection2 remote;

	@Override
	public void run() {
		callback.bind(new LoadedResult(this, remote.getApi()));
	}
}
