/*
 * Represents one service resource, identified by its id, as an element group. Most public methods
 * check the disposed flag, get a connection that is opened lazily, and post a task to the item's
 * thread. Those tasks change state, title, bitmap and stored data, then notify the host.
 * Connection events come back through RemoteItemListener, which also posts tasks to the same
 * thread and fans messages out through notifyListeners.
 */
package com.dalvolix.libandroid.item;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.dalvolix.element.ControlAttacher;
import com.dalvolix.element.DeviceControl;
import com.dalvolix.element.ElementGroup;
import com.dalvolix.element.Message;
import com.dalvolix.element.MessageListener;
import com.dalvolix.service.ResourceInfo;
import com.dalvolix.service.ServiceConnection2;
import com.dalvolix.service.ServiceManager;
import com.dalvolix.util.Log2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each item owns one background thread; every task below runs on it, and dispose() ends it. A cache
 * load is queued at construction.
 */
final class LoadableItem implements ElementGroup {

	final DeviceScanner host;
	protected final String itemId;
	protected String title, author, version;
	/**
	 * Once true, every guarded method returns early (false or null) and getBitmap returns null.
	 */
	protected AtomicBoolean disposed;
	// 0 = created, 1 = loaded, 2 = activating, 3 = active, 4 = deactivating, 5 = inactive
	protected AtomicInteger state;
	/**
	 * Written by the load and save tasks on the item thread.
	 */
	protected Bitmap bitmap;

	protected final List listeners;
	protected final HandlerThread thread;
	protected final Handler handler;

	/**
	 * The thread is started before the Handler is built, because getLooper waits for the running
	 * thread's Looper.
	 */
	LoadableItem(DeviceScanner host, String item) {

		this.host = host;
		title = "loading...";
		author = "";
		version = "unknown";
		state = new AtomicInteger(0);

		disposed = new AtomicBoolean();
		listeners = new ArrayList();

		thread = new HandlerThread("LupiItemThread", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		handler = new Handler(thread.getLooper());
		itemId = item;

		// Posted last, so the task sees every field already set, itemId included.
		handler.post(new CacheLoadTask(this));
	}

	/**
	 * Builds an item that is disposed from the start and has no thread or handler, so only getters
	 * give results; dispose() finds the flag already set and never reaches the null thread.
	 */
	LoadableItem(DeviceScanner host, String item, ResourceInfo info) {

		this.host = host;
		title = "loading...";
		author = "";
		version = "unknown";
		state = new AtomicInteger(0);

		disposed = new AtomicBoolean();
		listeners = new ArrayList();

		disposed.set(true);

		thread = null;
		handler = null;
		itemId = item;

		if (info != null) {
			title = info.path;
			version = info.extra;
			author = info.type;
		}
	}

	/**
	 * Dispatches in list order on the caller's thread while holding the list's lock for the whole
	 * pass.
	 */
	void notifyListeners(Message message) {
		synchronized (listeners) {
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				((MessageListener) iter.next()).dispatch(message);
			}
		}
	}

	/**
	 * Opened at most once under this object's lock, and disconnected by dispose().
	 */
	private ServiceConnection2 remote;

	/**
	 * Returns the same connection on every call and attaches its listener only when it opens it;
	 * it returns null when the item is disposed or when opening throws, in which case the error is
	 * logged.
	 */
	private ServiceConnection2 getRemote() {

		ServiceConnection2 r = null;

		if (!disposed.get()) {
			synchronized (this) {
				if (remote == null) {
					try {
						remote = ServiceManager.current().openConnection(itemId);
						remote.setListener(new RemoteItemListener(this));
					} catch (Exception e) {
						Log2.error(host.tag, e);
						return r;
					}
				}
				r = remote;
			}
		}
		return r;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void attach(ControlAttacher callback) {
		if (!disposed.get()) {
			ServiceConnection2 r = getRemote();
			if (r != null) {
				// The callback is bound on the item thread, after any tasks already queued.
				handler.post(new NotifyLoadedTask(this, callback, r));
			}
		}
	}

	@Override
	public void attachDelayed(ControlAttacher callback, long delay) {
		if (!disposed.get()) {
			ServiceConnection2 r = getRemote();
			if (r != null) {
				// The callback runs on the item thread after delay milliseconds.
				handler.postDelayed(new NotifyDelayedTask(this, callback, r), delay);
			}
		}
	}



	@Override
	public void setLabel(String newTitle) {
		// newTitle must not be null; the comparison uses the current, untrimmed title.
		if (!disposed.get() && !newTitle.equals(title)) {
			handler.post(new SetTitleTask(this, newTitle));
		}
	}

	@Override
	public boolean setIcon(Object image) {
		boolean ret = false;
		// Returning true means the save was queued, not that it succeeded.
		if (!disposed.get() && image instanceof Bitmap) {
			handler.post(new SaveBitmapTask(this, image));
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean activate(boolean active) {
		boolean ret = false;

		if (!disposed.get()) {

			// For Bluetooth ids, a missing or disabled adapter marks the item inactive and returns
			// false without opening a connection; when the adapter is disabled, the user is asked
			// to enable it, and a later call is needed afterwards.
			if (itemId.startsWith("LUPI_BT")) {
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (adapter == null) {
					state.set(5);
					host.notifyItemChanged(this);
					return ret;
				}
				if (!adapter.isEnabled()) {
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					host.service.startActivity(enableBtIntent);
					state.set(5);
					host.notifyItemChanged(this);
					return ret;
				}
			}

			ServiceConnection2 r = getRemote();
			if (r != null) {
				handler.post(new ActivateTask(this, r, active));
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Reads only the cached file, never a local one, and deletes it, so a second call returns null
	 * until a new file is stored.
	 */
	public Bitmap loadFromCache() {
		Bitmap bmp = null;
		if (!disposed.get()) {
			synchronized (ServiceManager.class) {
				if (ServiceManager.isActive()) {
					File cacheFile = ServiceManager.current().getCachedFile(itemId);
					if (cacheFile != null && cacheFile.exists()) {
						bmp = host.service.loadBitmap(cacheFile);
						if (bmp == null) {
							bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
						}
						cacheFile.delete();
					}
				}
			}
		}
		return bmp;
	}

	@Override
	public boolean deactivate(boolean active) {
		boolean ret = false;
		if (!disposed.get()) {
			ServiceConnection2 r = getRemote();
			if (r != null) {
				// The flag is passed on to the connection's setActive.
				handler.post(new DeactivateTask(this, r, active));
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public Object getDefaultIcon() {
		return loadFromCache();
	}

	@Override
	public Object getIcon() {
		return getBitmap();
	}

	public Bitmap getBitmap() {
		return disposed.get() ? null : bitmap;
	}

	@Override
	public String getKind() {
		// Reports the version text, which reads "unknown" until info is loaded.
		return version;
	}

	@Override
	public String getDescription() {
		return itemId;
	}

	@Override
	public int getState() {
		return state.get();
	}

	@Override
	public void dispose() {
		// getAndSet lets only the first call run. The disconnect is done under the lock so it
		// cannot interleave with getRemote opening a connection, and quitting the Looper drops
		// tasks that are still queued.
		if (!disposed.getAndSet(true)) {
			synchronized (this) {
				if (remote != null) {
					remote.disconnect();
				}
			}
			thread.quit();
			thread.interrupt();
		}
	}

	@Override
	public DeviceControl getParent() {
		// Each call creates a new snapshot.
		ItemSnapshot r = null;
		if (!disposed.get()) {
			ServiceConnection2 conn = getRemote();
			if (conn != null) {
				r = new ItemSnapshot(this, conn.getApi());
			}
		}
		return r;
	}
}
