/*
 * Worker thread behind RecordPlayer.preview: it resolves a slot, looks up that slot's file and has
 * the record service play or stop it.
 */
package com.dalvolix.service;

import com.dalvolix.util.Log2;

import java.io.File;

class PlayFileTask extends Thread {
	
	final RecordPlayer owner;
	private final int index;
	private final boolean play;

	PlayFileTask(RecordPlayer owner, int index, boolean play) {
		this.owner = owner;
		this.index = index;
		this.play = play;
	}

	@Override
	public void run() {
		final ServiceRegistry registry = ServiceRegistry.getInstance();
		FileTransferService fileService;
		final int slot;
		if (registry != null) {
			fileService = (FileTransferService) registry.getService(ServiceType.RECORD_SERVICE);
			// Index 0 stands for the current slot. After putFile(3, f), preview(0, true) plays
			// slot 3, or another stored slot if slot 3 has since been emptied.
			if (index == 0) {
				slot = owner.findCurrentIndex();
			} else {
				slot = index;
			}
			Log2.log(RecordPlayer.logTag, "play index = " + slot);
			final File file = owner.getFile(slot);
			if (fileService != null && file != null) {
				// play sends mode 0 and stop sends 1. No event fires, and nothing plays
				// when the slot has no file.
				fileService.playFile(file, play ? 0 : 1);
			}
		}
	}
	
}
