/*
 * Turns each connection event into two outputs: a host broadcast Bundle tagged with an action
 * name, and a Message for the item's listeners. Connect and disconnect change the item's state, so
 * they are posted to the item thread as tasks. Every other event is sent out directly on the
 * thread that delivers it. A cid of 0 marks an in-progress report and any other value marks the
 * end report.
 */
package com.dalvolix.libandroid.item;

import android.os.Bundle;

import com.dalvolix.element.MessageFactory;
import com.dalvolix.service.ServiceConnection2;
import com.dalvolix.service.ServiceConnectionListener;

class RemoteItemListener implements ServiceConnectionListener {

	RemoteItemListener(LoadableItem p) {
		owner = p;
	}

	final LoadableItem owner;

	@Override
	public final void onConnected(ServiceConnection2 connection) {
		owner.handler.post(new ActivatedTask(this));
	}

	@Override
	public final void onStreaming(ServiceConnection2 connection, int cid, int total, int supply, int consume, int error) {
		Bundle b = new Bundle();

		if (cid == 0) {
			b.putString("action", "STREAM");
			b.putInt("total", total);
			b.putInt("supply", supply);
			b.putInt("consume", consume);
			b.putInt("error", error);
			owner.host.broadcastAction(owner, b);
			owner.notifyListeners(MessageFactory.createStreaming(owner, total, supply, consume, error));
		} else {
			b.putString("action", "STREAME");
			b.putInt("total", total);
			b.putInt("supply", supply);
			b.putInt("consume", consume);
			b.putInt("error", error);
			// The stream counts as successful only when everything was supplied: total 10 with
			// supply 10 gives true, supply 9 gives false.
			b.putBoolean("status", supply == total);
			owner.host.broadcastAction(owner, b);
			owner.notifyListeners(MessageFactory.createStreamingEnd(owner, supply == total, total, supply, consume, error));
		}
	}

	@Override
	public final void onProgress(ServiceConnection2 connection, int cid, int processed, int total, String info) {

		Bundle b = new Bundle();

		if (cid == 0) {
			b.putString("action", "PRGRS");
			b.putInt("processed", processed);
			b.putInt("total", total);
			owner.host.broadcastAction(owner, b);
			owner.notifyListeners(MessageFactory.createProgress(owner, processed, total, info));
		} else {
			b.putString("action", "PRGRSE");
			// Unlike the stream end report, this Bundle carries only the status and not the
			// counts.
			b.putBoolean("status", processed == total);
			owner.host.broadcastAction(owner, b);
			owner.notifyListeners(MessageFactory.createProgressEnd(owner, processed == total, processed, total, info));
		}
	}

	@Override
	public final void onString(ServiceConnection2 connection, String cat, int value) {
		// cat must not be null.
		if (cat.equals("Counter")) {

			Bundle b = new Bundle();
			b.putString("action", "COUNTER");
			b.putInt("value", value);
			owner.host.broadcastAction(owner, b);
			owner.notifyListeners(MessageFactory.createCounter(owner, value));

		} else {
			// one message per set bit of the low byte
			int bid = 0;
			// Only bits 0 to 7 are read and the mask is never negative, so the loop runs at most
			// eight times; 0x105 gives the low byte 0x05, which yields buttons 0 and 2, and bit 8
			// is dropped.
			int mask = (value & 0xff);
			while (mask != 0) {
				if ((mask & 0x01) == 1) {
					Bundle b = new Bundle();
					b.putString("action", "BUTTON");
					b.putInt("value", bid);
					owner.host.broadcastAction(owner, b);
					owner.notifyListeners(MessageFactory.createButton(owner, bid));
				}
				mask >>= 1;
				++bid;
			}
		}
	}

	@Override
	public final void onImport(ServiceConnection2 connection, boolean status) {

		Bundle b = new Bundle();
		b.putString("action", "IMPORT");
		b.putBoolean("status", status);
		owner.host.broadcastAction(owner, b);
		owner.notifyListeners(MessageFactory.createImport(owner, status));
	}

	@Override
	public final void onDisconnected(ServiceConnection2 connection) {
		owner.handler.post(new DisposedTask(this));
	}

	@Override
	public final void onRecorded(ServiceConnection2 connection, boolean status) {
		Bundle b = new Bundle();
		b.putString("action", "RECORD");
		b.putBoolean("status", status);
		owner.host.broadcastAction(owner, b);
		owner.notifyListeners(MessageFactory.createRecord(owner, status));
	}

	@Override
	public final void onReady(ServiceConnection2 connection) {

		Bundle b = new Bundle();
		// Ready and version-changed events produce the same action and message.
		b.putString("action", "VERCHG");
		owner.host.broadcastAction(owner, b);
		owner.notifyListeners(MessageFactory.createVersionChanged(owner));
	}

	@Override
	public final void onVersionChanged(ServiceConnection2 connection) {
		Bundle b = new Bundle();
		b.putString("action", "VERCHG");
		owner.host.broadcastAction(owner, b);
		owner.notifyListeners(MessageFactory.createVersionChanged(owner));
	}

	@Override
	public void onDisposed(ServiceConnection2 connection) {
		// Unlike onDisconnected, this leaves the item's state unchanged.
		Bundle b = new Bundle();
		b.putString("action", "DISPOSED");
		owner.host.broadcastAction(owner, b);
		owner.notifyListeners(MessageFactory.createDisposed(owner));
	}
}
