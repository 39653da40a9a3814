package com.dalvolix.libandroid.item;

import com.dalvolix.service.ResourceInfo;
import com.dalvolix.service.ServiceConnector;

import java.util.Iterator;

/**
 * Answer of the store check of one found name: the record becomes a preview item offered to the
 * observers, then the scan goes on with the next name.
 */
class ItemChecker implements ServiceConnector {
	final CheckItemTask task;
	private final String name;
	private final Iterator<String> iter;

	ItemChecker(CheckItemTask task, String name, Iterator<String> iter) {
		this.task = task;
		this.name = name;
		this.iter = iter;
	}

	@Override
	public String getAddress() {
		return name;
	}

	/**
	 * @return false when the store has no record for the name; nothing is offered then.
	 */
	@Override
	public boolean connect(ResourceInfo info) {
		if (info == null) {
			return false;
		}
		LoadableItem preview = new LoadableItem(task.scanner, name, info);
		task.scanner.notifyFound(new ItemReadyCallback(this, preview, name));
		return true;
	}

	@Override
	public void setConnected(boolean connected) {
		task.scanner.scanNext(iter);
	}
}
