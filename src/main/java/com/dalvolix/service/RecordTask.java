package com.dalvolix.service;

import com.dalvolix.util.FileUtils;

import java.io.File;

/**
 * Reads record index into a new temp file and stores it under slot mode. onImport reports the
 * outcome.
 */
class RecordTask extends Thread {
	
	final RecordPlayer owner;
	private final int index;
	private final int mode;

	RecordTask(RecordPlayer owner, int index, int mode) {
		this.owner = owner;
		this.index = index;
		this.mode = mode;
	}

	@Override
	public void run() {
		final ServiceRegistry registry = ServiceRegistry.getInstance();
		FileTransferService fileService;
		if (registry != null) {
			fileService = (FileTransferService) registry.getService(ServiceType.RECORD_SERVICE);
			if (fileService != null) {
				// Any exception, like a false read, falls through to onImport(false).
				File file = null;
				try {
					file = FileUtils.createTempFile();
					if (fileService.readFile(index, file)) {
						owner.putFile(mode, file);
						if (owner.listener != null) owner.listener.onImport(owner.connection, true); // fire event
						return;
					}
				} catch (Exception e) { }
				// A failed fetch leaves no temp file behind.
				if (file != null) file.delete();
			}
		}
		if (owner.listener != null) owner.listener.onImport(owner.connection, false); // fire event
	}
	
}
