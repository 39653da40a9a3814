/*
 * Base for a media store whose resources are addressed by caller-supplied key objects. Subclasses
 * open connections, list, search, store, check and remove entries, while this class builds
 * ResourceInfo values and runs a one-shot release. release flips an atomic flag so that onRelease
 * and the ReleaseListener callbacks run on the first call only, and isReleased reads that same
 * flag.
 */
package com.dalvolix.service;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractMediaStore {

	private final Set listeners;

	/**
	 * 0 while live and 1 once released; release only ever sets it to 1, so it never goes back to
	 * 0.
	 */
	private final AtomicInteger releaseState;

	public AbstractMediaStore() {
		listeners = new HashSet();
		releaseState = new AtomicInteger(0);
	}

	public abstract ServiceConnection2 openConnection(Object key) throws ServiceShutdownException, LoadException, IOException;

	protected final ResourceInfo createInfo(final String path, final String name, final String type, final String extra) {
		return new ResourceInfo(path, name, type, extra);
	}

	public abstract List listFiles(String path);

	protected final void release() {
		// getAndSet does the check and the flip in one step, so among concurrent callers just one
		// sees 0 and runs the body.
		if (releaseState.getAndSet(1) == 0) {
			// The subclass hook runs before any listener is told, and outside the listeners lock.
			onRelease();
			synchronized (listeners) {
				for (Iterator<ReleaseListener> iterator = listeners.iterator(); iterator.hasNext();) {
					ReleaseListener listener = iterator.next();
					listener.onRelease();
				}
				// Clearing under the same lock drops the listeners once they have been told.
				listeners.clear();
			}
		}
	}

	public abstract void search(ProgressListener listener);

	public abstract void updateInfo(final ResourceInfo resourceInfo);

	public abstract void store(final Object info, final File file);

	public abstract void check(final Object info, final ServiceConnector serviceConnector);

	public abstract void remove(final Object info);

	public final boolean isReleased() {
		return releaseState.get() == 1;
	}

	public abstract void cancelSearch();

	public abstract boolean hasLocalFile(final Object info);

	public abstract File getCachedFile(final Object info);

	protected abstract void onRelease();

	public abstract ResourceInfo getInfo(final Object info);

	public abstract File getLocalFile(final Object info);

	public abstract boolean isValid(final Object info);

}
