package com.dalvolix.service;

import com.dalvolix.util.FileUtils;

import java.io.File;

/**
 * Fetches record index through removeFile into a temp file and stores it under slot mode. onFlag
 * reports the outcome.
 */
class RecordFileTask extends Thread {
	
	final RecordPlayer owner;
	private final int index;
	private final int mode;

	RecordFileTask(RecordPlayer owner, int index, int mode) {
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
				// Any exception, like a false result, falls through to onFlag(false).
				File file = null;
				try {
					file = FileUtils.createTempFile();
					if (fileService.removeFile(index, file)) {
						owner.putFile(mode, file);
						if (owner.listener != null) owner.listener.onFlag(owner.connection, true); // fire event
						return;
					}
				} catch (Exception e) { }
				// A failed fetch leaves no temp file behind.
				if (file != null) file.delete();
			}
		}
		if (owner.listener != null) owner.listener.onFlag(owner.connection, false); // fire event
	}
	
}
