/*
 * Records 16-bit mono microphone audio at 11025 or 22050 Hz on a thread that runs RecordingTask.
 * The atomic recording flag is shared with that task: startRecording() sets it, stop() or the task
 * clears it, and the task's loop ends once it is clear. recordTo() blocks the caller for the
 * requested time. recordToFile() then shortens the file if it came out longer.
 */
package com.dalvolix.libandroid.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dalvolix.api.audio.Recorder;
import com.dalvolix.util.Log2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorder implements Recorder {

	final String tag = getClass().getSimpleName();
	private Thread recordThread = null;

	/**
	 * True from startRecording() until stop() or the task ends. getAndSet lets only one session
	 * start at a time.
	 */
	final AtomicBoolean recording = new AtomicBoolean(false);
	private final Object lock = new Object();

	@Override
	public void stop() {
		recording.set(false);
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void recordToFile(int sampleRate, File targetFile, int second) throws IOException {
		recordTo(sampleRate, new FileOutputStream(targetFile), second);
		// Keeps second*sampleRate*2 bytes, two per sample; 5 seconds at 11025 Hz leaves 110250
		// bytes.
		if (targetFile.length() > second * sampleRate * 2) {
			RandomAccessFile raf = new RandomAccessFile(targetFile, "rw");
			raf.setLength(second * sampleRate * 2);
			raf.close();
		}
	}

	@Override
	public void startRecording(int sampleRate, OutputStream outputStream) throws IOException {
		if ((sampleRate != 22050) && (sampleRate != 11025)) {
			outputStream.close();
			throw new IOException("Unsupported sampling rate");
		}

		// A call while already recording does nothing but close outputStream.
		if (!recording.getAndSet(true)) {
			try {
				int bufferSz = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSz);
				recordThread = new Thread(new RecordingTask(this, recorder, outputStream, bufferSz));
				recordThread.start();
			} catch (Throwable t) {
				Log2.log(tag, "Recording failed");
				// Clears the flag so a later call can start again.
				recording.set(false);
				throw new IOException();
			}

		} else {
			outputStream.close();
		}
	}

	@Override
	public void recordTo(int sampleRate, OutputStream outputStream, int second) throws IOException {

		startRecording(sampleRate, outputStream);
		try {
			synchronized (lock) {
				// stop() ends the wait early; a second of 0 waits until stop() is called. A
				// recording that has already ended is not waited for.
				if (recording.get()) {
					lock.wait(second * 1000);
				}
			}

			// Clearing the flag ends the task's read loop. The join waits up to 3 seconds for the
			// task to close the stream.
			recording.set(false);
			recordThread.join(3000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			recording.set(false);
			recordThread = null;
		}
	}
}
