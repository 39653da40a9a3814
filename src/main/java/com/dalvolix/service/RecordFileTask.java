package com.dalvolix.service;

import com.dalvolix.util.FileUtils;

import java.io.File;

/**
 * Fetches a record of seconds through recordFile into a temp file and stores it under slot. onRecorded
 * reports the outcome.
 */
class RecordFileTask extends Thread {
	
	final RecordPlayer owner;
	private final int seconds;
	private final int slot;

	RecordFileTask(RecordPlayer owner, int seconds, int slot) {
		this.owner = owner;
		this.seconds = seconds;
		this.slot = slot;
	}

	@Override
	public void run() {
		final ServiceRegistry registry = ServiceRegistry.getInstance();
		FileTransferService fileService;
		if (registry != null) {
			fileService = (FileTransferService) registry.getService(ServiceType.RECORD_SERVICE);
			if (fileService != null) {
				// Any exception, like a false result, falls through to onRecorded(false).
				File file = null;
				try {
					file = FileUtils.createTempFile();
					if (fileService.recordFile(seconds, file)) {
						owner.putFile(slot, file);
						if (owner.listener != null) owner.listener.onRecorded(owner.connection, true); // fire event
						return;
					}
				} catch (Exception e) { }
				// A failed fetch leaves no temp file behind.
				if (file != null) file.delete();
			}
		}
		if (owner.listener != null) owner.listener.onRecorded(owner.connection, false); // fire event
	}
	
}
