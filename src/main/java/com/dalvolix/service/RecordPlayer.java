/*
 * Device client that, while passThrough is false, serves each operation locally instead of through
 * the superclass. Playback, streaming, recording, import, upload and preview each start a new
 * worker thread per call, while stop, remove and pending checks run on the caller's thread.
 * Recorded files live in a slot-to-File map shared with those threads, so every access locks the
 * map. putFile also moves currentIndex, and findCurrentIndex falls back from it when that slot is
 * empty. Outcomes reach the caller through listener, if one is set.
 */
package com.dalvolix.service;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RecordPlayer extends DeviceClient {

	static String logTag = RecordPlayer.class.getSimpleName();

	/**
	 * Read by the worker tasks to fire events; when it is null, outcomes go unreported.
	 */
	ServiceConnectionListener listener;
	
	private int count = 0;
	private Map fileMap = new HashMap();
	private int currentIndex = 0;
	private boolean passThrough = false;

	public RecordPlayer(ServiceConnection2 connection) {
		super(connection);
	}

	void putFile(int index, File file) {
		synchronized (fileMap) {
			// A replaced file is deleted from disk, so a slot keeps at most one file.
			final File old = (File) fileMap.put(index, file);
			if (old != null) {
				if (old.exists()) {
					old.delete();
				}
			}
			// The latest stored slot becomes current, which is what index 0 in preview resolves
			// to.
			currentIndex = index;
		}
	}

	final File getFile(int index) {
		synchronized (fileMap) {
			return (File) fileMap.get(index);
		}
	}

	private boolean removeFile(int index) {
		synchronized (fileMap) {
			// The removed file is deleted from disk, as putFile deletes a replaced one.
			final File old = (File) fileMap.remove(new Integer(index));
			if (old != null) old.delete();
			return old != null;
		}
	}

	final int findCurrentIndex() {
		final int index;
		synchronized (fileMap) {
			// If the current slot is empty but others exist, the first key in HashMap iteration
			// order is taken, an order HashMap does not define.
			if (fileMap.get(currentIndex) == null && fileMap.keySet().iterator().hasNext()) {
				currentIndex = ((Integer) fileMap.keySet().iterator().next()).intValue();
			}
			index = currentIndex;
		}
		return index;
	}

	//
	// Device Client
	//
	
	@Override
	public void startPlayback(final int index, final int encoding) {
		if (passThrough) {
			super.startPlayback(index, encoding);
		} else {
			// Each call starts another thread, and none checks for a stream already running.
			new PlayUsrStreamTask(this, index, encoding).start(); // Streaming
		}
	}

	@Override
	public void preview(final int index, final boolean play) {
		if (passThrough) {
			super.preview(index, play);
		} else {
			new PlayFileTask(this, index, play).start(); // File
		}
	}

	public void setListener(ServiceConnectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void stopStreaming() {
		if (passThrough) {
			super.stopStreaming();
		} else {
			final ServiceRegistry registry = ServiceRegistry.getInstance();
			if (registry != null) {
				final StreamService streamService = (StreamService) registry.getService(ServiceType.LOCALAUDIO_SERVICE);
				if (streamService != null) {
					streamService.unload(); // Streaming
				}
			}
			// Runs even when no registry or audio service is available.
			resetDevice(); // File
		}
	}

	@Override
	public void removeItem(int index) {
		if (passThrough) {
			super.removeItem(index);
		} else {
			// An empty slot is left as it is, and the boolean result is dropped.
			removeFile(index);
		}
	}

	/**
	 * Streaming Out
	 */
	@Override
	public void startStreaming(final int index, final int encoding) {
		if (passThrough) {
			super.startStreaming(index, encoding);
		} else {
			new PlayRomStreamTask(this, index, encoding).start(); // Streaming
		}
	}
	
	/**
	 * Resolves the stored record file of the given slot and sends it.
	 */
	@Override
	public void upload(int slot, int id, int encoding) {
		if (passThrough) {
			super.upload(slot, id, encoding);
		} else {
			new CopyRecordTask(this, slot, encoding, id).start(); // File
		}
	}

	@Override
	public void importMusic(int seconds, int slot) {
		if (passThrough) {
			super.importMusic(seconds, slot);
		} else {
			new RecordTask(this, seconds, slot).start(); // File 
		}
	}

	@Override
	public boolean isPending() {
		if (passThrough) {
			return super.isPending();
		} else {
			final ServiceRegistry registry = ServiceRegistry.getInstance();
			if (registry != null) {
				final StreamService streamService = (StreamService) registry.getService(ServiceType.LOCALAUDIO_SERVICE);
				if (streamService != null) {
					// Pending here means the local audio service still has something loaded; with
					// no registry or service, it is false.
					return streamService.isLoaded(); // Streaming  
				}
			}
			return false;
		}
	}

	@Override
	public void startRecording(int seconds, int slot) {
		if (passThrough) {
			super.startRecording(seconds, slot);
		} else {
			// Unlike importMusic, this uses recordFile and reports through onRecorded.
			new RecordFileTask(this, seconds, slot).start();
		}
	}

	@Override
	public void stopRecording() {
		if (passThrough) {
			super.stopRecording();
		} else {
			final ServiceRegistry registry = ServiceRegistry.getInstance();
			if (registry != null) {
				final FileTransferService fileService = (FileTransferService) registry.getService(ServiceType.RECORD_SERVICE);
				if (fileService != null) {
					// No listener event is fired from here.
					fileService.flush(); // File
				}
			}
		}
	}

}
