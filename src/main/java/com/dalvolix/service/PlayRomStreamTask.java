package com.dalvolix.service;

import com.dalvolix.util.Log2;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

class PlayRomStreamTask extends Thread {
	
	final RecordPlayer owner;
	private final int index;
	private final int encoding;

	PlayRomStreamTask(RecordPlayer owner, int index, int encoding) {
		this.owner = owner;
		this.index = index;
		this.encoding = encoding;
	}

	@Override
	public void run() {
		final ServiceRegistry registry = ServiceRegistry.getInstance();
		StreamService streamService;
		if (registry != null) {
			streamService = (StreamService) registry.getService(ServiceType.LOCALAUDIO_SERVICE);
			if (streamService != null) {
				try {
					// The connection's streamer plays the file through the local audio service, which
					// loads it once; streamOut writes nothing into outputStream.
					final PipedOutputStream outputStream = new PipedOutputStream(new PipedInputStream());
					owner.streamOut(outputStream, index, encoding);
				} catch (IOException e) {
					Log2.logException(RecordPlayer.logTag, e);
				}
			}
			// Logged once the stream is handed on, or when the service is absent.
			Log2.log(RecordPlayer.logTag, "Streaming Play Rom File End");
		}
	}

}
