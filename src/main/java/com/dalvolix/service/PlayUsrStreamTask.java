package com.dalvolix.service;

import com.dalvolix.util.Log2;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

class PlayUsrStreamTask extends Thread {
	
	final RecordPlayer owner;
	private final int index;
	private final int offset;

	PlayUsrStreamTask(RecordPlayer owner, int index, int offset) {
		this.owner = owner;
		this.index = index;
		this.offset = offset;
	}

	@Override
	public void run() {
		final ServiceRegistry registry = ServiceRegistry.getInstance();
		StreamService streamService;
		if (registry != null) {
			streamService = (StreamService) registry.getService(ServiceType.LOCALAUDIO_SERVICE);
			if (streamService != null) {
				try {
					// streamIn writes into outputStream and load reads pipedInput. Writing on this
					// thread blocks once the pipe buffer fills, because load has not started
					// reading yet.
					final PipedInputStream pipedInput = new PipedInputStream();
					final PipedOutputStream outputStream = new PipedOutputStream(pipedInput);
					owner.streamIn(outputStream, index, offset);
					streamService.load(pipedInput);
				} catch (IOException e) {
					Log2.logException(RecordPlayer.logTag, e);
				}
			}
			// Logged even when the service is absent or loading failed.
			Log2.log(RecordPlayer.logTag, "Streaming Play Usr File End");
		}
	}

}
