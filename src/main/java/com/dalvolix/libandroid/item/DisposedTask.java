package com.dalvolix.libandroid.item;

import android.os.Bundle;

import com.dalvolix.element.MessageFactory;

/**
 * Runs on the item thread when the connection reports a disconnect. It marks the item inactive (5)
 * from any state and announces this through a host broadcast with status false, the listeners and
 * a host change notice.
 */
class DisposedTask implements java.lang.Runnable {

	DisposedTask(RemoteItemListener p) {
		owner = p;
	}

	final RemoteItemListener owner;

	@Override
	public void run() {
		owner.owner.state.set(5);
		Bundle b = new Bundle();
		b.putString("action", "ACTIVE");
		b.putBoolean("status", false);

		owner.owner.host.broadcastAction(owner.owner, b);
		owner.owner.notifyListeners(MessageFactory.createInactive(owner.owner));
		owner.owner.host.notifyItemChanged(owner.owner);
	}
}
