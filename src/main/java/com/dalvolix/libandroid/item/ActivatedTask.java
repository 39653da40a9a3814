package com.dalvolix.libandroid.item;

import android.os.Bundle;

import com.dalvolix.element.MessageFactory;

/**
 * Runs on the item thread after the connection reports it is connected, and only when the item is
 * still activating (state 2). It moves the item to active (3) and announces this through a host
 * broadcast, the item's listeners and a host change notice. In any other state, for example
 * deactivating, the event is ignored.
 */
class ActivatedTask implements java.lang.Runnable {

	ActivatedTask(RemoteItemListener p) {
		owner = p;
	}

	final RemoteItemListener owner;

	@Override
	public void run() {
		if (owner.owner.state.get() == 2) {
			owner.owner.state.set(3);
			Bundle b = new Bundle();
			b.putString("action", "ACTIVE");
			b.putBoolean("status", true);
			owner.owner.host.broadcastAction(owner.owner, b);
			owner.owner.notifyListeners(MessageFactory.createActive(owner.owner));
			owner.owner.host.notifyItemChanged(owner.owner);
		}
	}
}
