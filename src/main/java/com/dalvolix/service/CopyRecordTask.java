package com.dalvolix.service;

import com.dalvolix.util.Log2;

import java.io.File;

class CopyRecordTask extends Thread {
	
	final RecordPlayer owner;
	private final int index;
	private final int offset;
	private final int slot;

	/**
	 * Arguments are stored shifted: slot becomes index, index becomes offset, offset becomes slot.
	 * RecordPlayer passes (slot, offset, count) to match.
	 */
	CopyRecordTask(RecordPlayer owner, int slot, int index, int offset) {
		this.owner = owner;
		this.index = slot;
		this.offset = index;
		this.slot = offset;
	}

	@Override
	public void run() {
		final ServiceRegistry registry = ServiceRegistry.getInstance();
		FileTransferService fileService;
		if (registry != null) {
			fileService = (FileTransferService) registry.getService(ServiceType.RECORD_SERVICE);
			File file;
			file = owner.getFile(index);
			Log2.log(RecordPlayer.logTag, "get record file (" + index + ") = " + file);
			if (file != null && file.exists() && fileService != null) {
				final File resolvedTransferFile = fileService.resolve(file, offset);
				owner.sendFile(resolvedTransferFile, slot);
				return;
			}
		}
		// Without a file or service, nothing is sent and one progress event tagged "uploadStream"
		// fires instead.
		if (owner.listener != null) {
			owner.listener.onProgress(owner.connection, 1, 0, 1, "uploadStream");
		}
	}
	
}
