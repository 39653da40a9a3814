/*
 * Plays a WAV stream on the calling thread. AudioDataFactory.readFormat first reads the format
 * from the buffered input. Samples are then widened to 16-bit and written to an AudioTrack in
 * 512-sample blocks until the data ends or stop() runs. The finished flag admits one playback at a
 * time: play() claims it, playWav() sets it back after cleanup, and stop() sets it to end the
 * loop.
 */
package com.dalvolix.libandroid.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dalvolix.audio.AudioDataFactory;
import com.dalvolix.audio.PcmFormat;
import com.dalvolix.util.Log2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class WavPlayer {

	// 512 short
	private static int BUFFER_SIZE = 512;
	private final String tag = getClass().getSimpleName();
	private AtomicBoolean finished = new AtomicBoolean(true);
	private AtomicBoolean stopRequested = new AtomicBoolean(false);
	private AudioTrack track;
	private int bytesRead;
	private DataInputStream input;

	/**
	 * Blocks the caller; only mono 8- or 16-bit 11025 or 22050 Hz files play, other headers end
	 * without output.
	 */
	private void playWav() {
		// This playback's own input and track: a play() after stop() replaces the fields while
		// this one still cleans up.
		final DataInputStream input = this.input;
		AudioTrack track = null;

		try {
			PcmFormat pcmFormat = AudioDataFactory.readFormat(input);

			// A rejected format returns through finally, which closes the input and sets finished,
			// so play() can be called again.
			if (pcmFormat.sampleRate != 11025 && pcmFormat.sampleRate != 22050 ||
					pcmFormat.channels != 1 || pcmFormat.sampleSizeBits != 8 && pcmFormat.sampleSizeBits != 16) {
				Log2.log(tag, "wav format not supported! (" + pcmFormat.sampleRate + "," +
						pcmFormat.frameSize + "," + pcmFormat.channels);
				return;
			}

			if (finished.get()) {
				return;
			}

			int sampleRate = (int) pcmFormat.sampleRate;

			bytesRead = 0;

			short[] samples = new short[BUFFER_SIZE];
			// Track buffer in bytes holds one second of 16-bit mono; 11025 Hz gives 22050.
			int bufSize = sampleRate * 2;

			Log2.log(tag, "Min Buf Size = " + bufSize);
			track = this.track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufSize,
					AudioTrack.MODE_STREAM);

			Log2.log(tag, "Music Length: " + pcmFormat.frameCount);

			int k = 0;
			while (!finished.get()) {
				int value;
				try {

					if (pcmFormat.sampleSizeBits == 16) {
						// 16-bit little-endian sample
						short sv = input.readShort();
						// Swaps the bytes readShort read big-endian. Bytes 34 12 read as 0x3412
						// become 0x1234. Bytes 00 80 become 0x8000, which the short cast turns
						// into -32768.
						int b1 = (sv << 8) & 0xff00;
						int b2 = (sv >> 8) & 0xff;
						value = (b1 | b2);
						bytesRead += 2;
					} else {
						// 8-bit samples are unsigned, e.g. 0 gives -32768.
						value = (input.readByte() & 255) - 128 << 8;
						bytesRead++;
					}
				} catch (EOFException e) {
					break;
				}

				// Playback starts with the first full block, or with the tail for shorter input.
				samples[k++] = (short) value;
				if (k >= samples.length) {
					if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
						track.play();
					}

					Log2.log(tag, "play stream " + k + ", " + (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING));
					track.write(samples, 0, k);
					k = 0;
				}
			}

			// After stop() the partial tail is not written.
			if (k != 0 && !finished.get()) {
				if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
					track.play();
				}

				Log2.log(tag, "remain bytes =" + k);
				track.write(samples, 0, k);
			}

			track.flush();
			Log2.log(tag, "total=" + bytesRead);

		} catch (Throwable e) {
			// A read that fails because stop() closed the input ends up here.
			Log2.log(tag, "WavPlayback exception");

		} finally {
			try {
				input.close();
			} catch (Exception ignored) {
			}

			if (null != track) {
				if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
					try {
						track.stop();
					} catch (Exception e) {
						Log2.log(tag, "Stop WavPlayback exception");
					}
				}

				Log2.log(tag, "WavPlayback finished " + bytesRead);

				try {
					// Because of this sleep, play() returns about a second after the last write or
					// after stop().
					Thread.sleep(1000);
				} catch (Exception ignored) {
				}

				track.release();
			}

			// A playback started meanwhile is not marked finished.
			if (this.input == input) {
				finished.set(true);
			}
		}
	}

	/**
	 * Counts sample-data bytes read since the header; play() resets it.
	 */
	public int getBytesRead() {
		return bytesRead;
	}

	public void play(InputStream inputStream) {
		// A refused stream is left open for the caller.
		if (null != inputStream && finished.getAndSet(false)) {
			stopRequested.set(false);
			bytesRead = 0;
			input = new DataInputStream(new BufferedInputStream(inputStream));
			playWav();
		} else {
			Log2.log(tag, "Can't be played again");
		}
	}

	public void stop() {
		stopRequested.set(true);
		// Setting finished ends the read loop at its next check. Closing the input also makes a
		// blocked read throw.
		finished.set(true);
		if (null != track
				&& track.getPlayState() == android.media.AudioTrack.PLAYSTATE_PLAYING) {
			Log2.log(tag, "User Stop WavPlayback");
			track.pause();
		}

		if (input != null) {
			try {
				input.close();
			} catch (Exception ignored) {
			}
		}
	}

	public boolean isFinished() {
		return finished.get();
	}
}
