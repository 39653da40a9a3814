/*
 * Runs the capture loop for AudioRecorder on its own thread. It reads blocks from the AudioRecord
 * and writes each sample as two big-endian bytes until the owner's recording flag is cleared. It
 * then closes the stream, releases the recorder and calls owner.stop() so a waiting recordTo()
 * wakes.
 */
package com.dalvolix.libandroid.audio;

import android.media.AudioRecord;

import com.dalvolix.core.IoUtils;
import com.dalvolix.util.Log2;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 *
 * This task is given to a new thread.
 *
 */

class RecordingTask implements Runnable {

	private final AudioRecord record;
	private final OutputStream stream;
	private final int bufferSize;
	final AudioRecorder owner;

	RecordingTask(AudioRecorder owner, AudioRecord recorder, OutputStream outputStream, int bufferSz) {
		this.owner = owner;
		record = recorder;
		stream = outputStream;
		bufferSize = bufferSz;
	}

	@Override
	public void run() {

		DataOutputStream out = null;
		try {

			try {
				out = new DataOutputStream(new BufferedOutputStream(stream));
				Log2.log(owner.tag, "buffer size " + bufferSize);

				// A negative size, as AudioRecord.getMinBufferSize reports errors, skips capture
				// but still runs the cleanup below.
				if (bufferSize >= 0) {
					short[] audioData = new short[bufferSize];
					int k;

					record.startRecording();
					while (owner.recording.get()) {
						k = record.read(audioData, 0, audioData.length);
						// A negative read result writes nothing, and the loop reads again.
						for (int i = 0; i < k; i++) {
							out.writeShort(audioData[i]);
						}
					}

					record.stop();
				}
			} catch (Exception e) {
				Log2.log(owner.tag, "Recording exception");
				Log2.log(owner.tag, e);
			}

		} finally {

			Log2.log(owner.tag, "Recording done");
			IoUtils.closeQuietly(out);
			record.release();
			owner.stop();
		}
	}
}
