package com.dalvolix.libandroid.item;

import android.graphics.BitmapFactory;

import com.dalvolix.service.ResourceInfo;
import com.dalvolix.service.ServiceManager;

import java.io.File;

/**
 * Runs once on the item thread right after construction and fills in the item's bitmap and text
 * from the service's stored data. It does this only while the item is still in state 0, and only
 * under the ServiceManager class lock that the other item tasks also take. If the service is not
 * active, nothing changes and the item stays in state 0.
 */
class CacheLoadTask implements java.lang.Runnable {

	CacheLoadTask(LoadableItem p) {
		owner = p;
	}

	final LoadableItem owner;

	@Override
	public void run() {

		if (owner.state.get() == 0) {

			synchronized (ServiceManager.class) {

				if (ServiceManager.isActive()) {

					File cacheFile = null;

					// A local file takes precedence over a cached one.
					if (ServiceManager.current().hasLocalFile(
							owner.itemId))
						cacheFile = ServiceManager.current().getLocalFile(
								owner.itemId);
					else
						cacheFile = ServiceManager.current()
								.getCachedFile(owner.itemId);

					ResourceInfo info = ServiceManager.current()
							.getInfo(owner.itemId);

					if (cacheFile != null && cacheFile.exists()) {
						// The service's own loader is tried first, and BitmapFactory is used when
						// that returns null.
						owner.bitmap = owner.host.service.loadBitmap(cacheFile);
						if (owner.bitmap == null)
							owner.bitmap = BitmapFactory
									.decodeFile(cacheFile.getAbsolutePath());
						// The file is deleted after decoding, whether or not decoding succeeded,
						// so it is read only once.
						cacheFile.delete();
					}

					if (info != null) {
						owner.title = info.path;
						owner.version = info.extra;
						owner.author = info.type;
					}

					// The item is marked loaded even when neither a file nor info was found.
					owner.state.set(1);

					owner.host.notifyItemChanged(owner);
				}
			}
		}
	}
}
