package com.dalvolix.libandroid.item;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Receives the item events that LupiBinder.broadcastAction sends for one pair info, and calls the
 * callback named by the bundle's "action". The callbacks do nothing unless overridden.
 */
public abstract class LupiEventReceiver extends BroadcastReceiver {

	/**
	 * The one Intent action of all item events.
	 */
	public static final String ACTION = "com.dalvolix.libandroid.item.ACTION_ITEM_EVENT";

	/**
	 * Intent extra holding the pair info of the item.
	 */
	public static final String EXTRA_PAIRINFO = "pairinfo";

	private final Object pairInfo;

	protected LupiEventReceiver(Object pairInfo) {
		this.pairInfo = pairInfo;
	}

	public IntentFilter getFilter() {
		return new IntentFilter(ACTION);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Events of other items are let go.
		if (!String.valueOf(pairInfo).equals(intent.getStringExtra(EXTRA_PAIRINFO))) {
			return;
		}
		Bundle b = intent.getExtras();
		String action = b.getString("action");
		if ("ACTIVE".equals(action)) {
			onActiveChanged(b.getBoolean("status"));
		} else if ("STREAM".equals(action)) {
			onStreamStats(b.getInt("total"), b.getInt("supply"), b.getInt("consume"), b.getInt("error"));
		} else if ("STREAME".equals(action)) {
			onStreamEnded(b.getBoolean("status"), b.getInt("total"), b.getInt("supply"), b.getInt("consume"),
					b.getInt("error"));
		} else if ("PRGRS".equals(action)) {
			onProgress(b.getInt("processed"), b.getInt("total"));
		} else if ("PRGRSE".equals(action)) {
			onProgressEnded(b.getBoolean("status"));
		} else if ("BUTTON".equals(action)) {
			onButtonValue(b.getInt("value"));
		} else if ("DISPOSED".equals(action)) {
			onDisposed();
		}
	}

	public void onActiveChanged(boolean active) {
	}

	public void onStreamStats(int total, int supply, int consume, int error) {
	}

	public void onStreamEnded(boolean success, int total, int supply, int consume, int error) {
	}

	public void onProgress(int processed, int total) {
	}

	public void onProgressEnded(boolean success) {
	}

	public void onButtonValue(int value) {
	}

	public void onDisposed() {
	}
}
