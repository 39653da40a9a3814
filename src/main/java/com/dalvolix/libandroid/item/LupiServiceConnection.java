package com.dalvolix.libandroid.item;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalvolix.element.ElementContainer;

/**
 * Connection to the item service, bound through its owner. The binder is the service's
 * ElementContainer.
 */
public abstract class LupiServiceConnection implements ServiceConnection {

	private final ConnectionOwner owner;

	/**
	 * True between an accepted bind and the unbind.
	 */
	private boolean bound;

	protected LupiServiceConnection(ConnectionOwner owner) {
		this.owner = owner;
	}

	/**
	 * A refused bind calls onBindRejected.
	 */
	public boolean connect() {
		bound = owner.bindConnection(this);
		if (!bound) {
			onBindRejected();
		}
		return bound;
	}

	/**
	 * Unbinds only what was bound, then tears down as when the service is lost.
	 */
	public void disconnect() {
		if (bound) {
			bound = false;
			owner.unbindConnection(this);
			onDisconnected();
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		onBinderReady((ElementContainer) service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		onDisconnected();
	}

	/**
	 * Teardown: the service is gone.
	 */
	protected abstract void onDisconnected();

	protected abstract void onBinderReady(ElementContainer container);

	protected abstract void onBindRejected();
}
