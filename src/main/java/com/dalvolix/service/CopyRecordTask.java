/*
 * Worker thread that takes the file the owning RecordPlayer holds for a slot, has the record
 * service encode it and sends the result under id. When the registry, the service or the file is
 * missing, it reports one progress event instead.
 */
package com.dalvolix.service;

import com.dalvolix.util.Log2;

import java.io.File;

class CopyRecordTask extends Thread {
	
	final RecordPlayer owner;
	private final int slot;
	private final int encoding;
	private final int id;

	/**
	 * RecordPlayer.upload passes its (slot, id, encoding) here as (slot, encoding, id).
	 */
	CopyRecordTask(RecordPlayer owner, int slot, int encoding, int id) {
		this.owner = owner;
		this.slot = slot;
		this.encoding = encoding;
		this.id = id;
	}

	@Override
	public void run() {
		final ServiceRegistry registry = ServiceRegistry.getInstance();
		FileTransferService fileService;
		if (registry != null) {
			fileService = (FileTransferService) registry.getService(ServiceType.RECORD_SERVICE);
			File file;
			file = owner.getFile(slot);
			Log2.log(RecordPlayer.logTag, "get record file (" + slot + ") = " + file);
			// A map entry is not enough: the file must also still exist on disk.
			if (file != null && file.exists() && fileService != null) {
				owner.sendFile(fileService.encode(file, encoding), id);
				return;
			}
		}
		// Reached only on those failures, since a successful send returns before this.
		if (owner.listener != null) {
			owner.listener.onProgress(owner.connection, 1, 0, 1, "uploadStream");
		}
	}
	
}
