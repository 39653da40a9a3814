package com.dalvolix.service;

import com.dalvolix.util.Log2;

import java.io.File;

class PlayFileTask extends Thread {
	
	final RecordPlayer owner;
	private final int index;
	private final boolean looping;

	PlayFileTask(RecordPlayer owner, int index, boolean looping) {
		this.owner = owner;
		this.index = index;
		this.looping = looping;
	}

	@Override
	public void run() {
		final ServiceRegistry registry = ServiceRegistry.getInstance();
		FileTransferService fileService;
		final int index2;
		if (registry != null) {
			fileService = (FileTransferService) registry.getService(ServiceType.RECORD_SERVICE);
			// Index 0 means the current slot, resolved through findCurrentIndex.
			if (index == 0) {
				index2 = owner.findCurrentIndex();
			} else {
				index2 = index;
			}
			Log2.log(RecordPlayer.logTag, "play index = " + index2);
			final File file = owner.getFile(index2);
			if (fileService != null && file != null) {
				// looping sends mode 0 and one-shot sends 1. No event fires, and nothing plays
				// when the slot has no file.
				fileService.writeFile(file, looping ? 0 : 1);
			}
		}
	}
	
}
