package com.dalvolix.libandroid.item;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dalvolix.element.Element;
import com.dalvolix.element.ElementContainer;
import com.dalvolix.element.ElementNavigator;
import com.dalvolix.element.ElementObserver;
import com.dalvolix.service.ServiceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service's binder and the UI's ElementContainer: holds the items by pair info and tells the
 * observers, always on the main thread. The saved items are loaded when it is built.
 */
public abstract class LupiBinder extends Binder implements ElementContainer {

	protected final String TAG = getClass().getSimpleName();
	final String tag = TAG;
	final BaseLupiService service;
	final Map<String, Element> devices = new HashMap<String, Element>();
	final Collection<ElementObserver> listeners = new ArrayList<ElementObserver>();
	/**
	 * Main thread handler; every observer call runs on it.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	private final List<HandlerThread> threads = new ArrayList<HandlerThread>();

	protected LupiBinder(BaseLupiService service) {
		this.service = service;
		if (ServiceManager.isActive()) {
			for (Object key : ServiceManager.current().listFiles("LUPI_.*")) {
				handler.post(new ItemLoader(this, (String) key));
			}
		}
	}

	/**
	 * A handler on a new background thread, which ends with dispose.
	 */
	protected Handler newHandler() {
		HandlerThread t = new HandlerThread(TAG);
		t.start();
		threads.add(t);
		return new Handler(t.getLooper());
	}

	protected abstract Element createDevice(String name);

	protected abstract void destroyItem(Element item);

	void notifyScanCompleted() {
		handler.post(new Notice(this, 0, null));
	}

	void notifyListUpdated(List<String> info) {
		handler.post(new Notice(this, 1, info));
	}

	void notifyItemChanged(Element item) {
		handler.post(new Notice(this, 2, item));
	}

	void notifyFound(ElementNavigator navigator) {
		handler.post(new Notice(this, 3, navigator));
	}

	void notifyDeviceAdded(Element item) {
		// A name that could not be made into an item adds nothing.
		if (item != null) {
			handler.post(new ItemAddedNotifier(this, item));
		}
	}

	boolean isKnownKey(String key) {
		synchronized (devices) {
			return devices.containsKey(key);
		}
	}

	/**
	 * Sends the event to the LupiEventReceivers of the item's pair info, inside this package.
	 */
	void broadcastAction(Element item, Bundle event) {
		Intent i = new Intent(LupiEventReceiver.ACTION);
		i.setPackage(service.getPackageName());
		i.putExtras(event);
		i.putExtra(LupiEventReceiver.EXTRA_PAIRINFO, item.getDescription());
		service.sendBroadcast(i);
	}

	@Override
	public void addObserver(ElementObserver observer) {
		handler.post(new ListenerRegistrar(this, observer));
	}

	@Override
	public void removeObserver(ElementObserver observer) {
		synchronized (listeners) {
			listeners.remove(observer);
		}
	}

	/**
	 * Deletes the item: it is destroyed, its record released, and the observers told it is gone.
	 */
	@Override
	public void delete(String key) {
		Element item;
		synchronized (devices) {
			item = devices.remove(key);
		}
		if (item != null) {
			destroyItem(item);
			handler.post(new Notice(this, 4, item));
		}
	}

	@Override
	public Element findElement(String key) {
		synchronized (devices) {
			return devices.get(key);
		}
	}

	/**
	 * The service is going: items are closed, observers told, threads ended.
	 */
	void dispose() {
		synchronized (devices) {
			for (Element item : devices.values()) {
				item.dispose();
			}
			devices.clear();
		}
		handler.post(new ListenersNotifyTask(this));
		for (HandlerThread t : threads) {
			t.quit();
		}
	}

	/**
	 * One observer call for all observers: 0 onScanCompleted, 1 onListUpdated, 2 onItemUpdated,
	 * 3 onDeviceFound, 4 onItemRemoved.
	 */
	private static final class Notice implements Runnable {
		private final LupiBinder owner;
		private final int what;
		private final Object arg;

		Notice(LupiBinder owner, int what, Object arg) {
			this.owner = owner;
			this.what = what;
			this.arg = arg;
		}

		@Override
		public void run() {
			List<ElementObserver> copy;
			// A copy, so that an observer may remove itself while told.
			synchronized (owner.listeners) {
				copy = new ArrayList<ElementObserver>(owner.listeners);
			}
			for (ElementObserver o : copy) {
				switch (what) {
				case 0:
					o.onScanCompleted();
					break;
				case 1:
					o.onListUpdated((List) arg);
					break;
				case 2:
					o.onItemUpdated((Element) arg);
					break;
				case 3:
					o.onDeviceFound((ElementNavigator) arg);
					break;
				default:
					o.onItemRemoved((Element) arg);
					break;
				}
			}
		}
	}
}
