/*
 * Runs on the item thread under the ServiceManager class lock. It writes the bitmap to a temporary
 * PNG file and hands that file to the service under the item id. The item's bitmap and the host
 * are updated only after the PNG was saved. If the service is inactive, nothing happens even
 * though setIcon returned true. An I/O error is logged.
 */
package com.dalvolix.libandroid.item;

import android.graphics.Bitmap;

import com.dalvolix.service.ServiceManager;
import com.dalvolix.util.FileUtils;
import com.dalvolix.util.Log2;

import java.io.File;
import java.io.IOException;

class SaveBitmapTask implements java.lang.Runnable {

	SaveBitmapTask(LoadableItem p, Object value) {
		owner = p;
		this.value = value;

	}

	final LoadableItem owner;
	private final Object value;

	@Override
	public void run() {
		synchronized (ServiceManager.class) {
			if (ServiceManager.isActive()) {
				try {
					File tmp = FileUtils.createTempFile();
					if (MediaUtils.saveBitmapAsPng((Bitmap) value, tmp)) {
						ServiceManager.current().store(owner.itemId, tmp);
						owner.bitmap = (Bitmap) value;
						owner.host.notifyItemChanged(owner);
					}
				} catch (IOException e) {
					Log2.error(owner.host.tag, e);
				}
			}
		}
	}
}
