package com.dalvolix.libandroid.item;

import com.dalvolix.service.ResourceInfo;
import com.dalvolix.service.ServiceManager;

/**
 * Runs on the item thread under the ServiceManager class lock. It stores the trimmed text as the
 * resource's path, while the item keeps the untrimmed title. Nothing changes when the service is
 * inactive or the resource has no info.
 */
class SetTitleTask implements java.lang.Runnable {

	SetTitleTask(LoadableItem p, String title) {
		owner = p;
		text = title;
	}

	final LoadableItem owner;
	private final String text;

	@Override
	public void run() {
		synchronized (ServiceManager.class) {
			if (ServiceManager.isActive()) {
				ResourceInfo info = ServiceManager.current().getInfo(owner.itemId);
				if (info != null) {
					ServiceManager.current().updateInfo(info.withPath(text.trim()));
					owner.title = text;
					owner.host.notifyItemChanged(owner);
				}
			}
		}
	}
}
