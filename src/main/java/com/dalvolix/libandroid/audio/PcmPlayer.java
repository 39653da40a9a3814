/*
 * Plays raw mono PCM from a file or stream on the calling thread; play() blocks until the input
 * ends or stop() runs. The finished flag admits one playback at a time: play() claims it
 * atomically, and playPcm() sets it back when cleanup ends. stop(), called from another thread,
 * sets it to break the read loop. Samples are widened to 16-bit and fed to an AudioTrack in
 * 512-sample blocks.
 */
package com.dalvolix.libandroid.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dalvolix.api.audio.Player;
import com.dalvolix.util.Log2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class PcmPlayer implements Player {

	// 512 short
	private static int BUFFER_SIZE = 512;
	private final String tag = getClass().getSimpleName();
	private AtomicBoolean finished = new AtomicBoolean(true);
	private AtomicBoolean stopRequested = new AtomicBoolean(false);
	private AudioTrack track;
	private int bytesRead;
	private DataInputStream input;

	/**
	 * Blocks the caller until end of input or stop(); sampleSize is a byte count, 1 or 2.
	 */
	private void playPcm(int sampleRate, int sampleSize) {
		// This playback's own input and track: a play() after stop() replaces the fields while
		// this one still cleans up.
		final DataInputStream input = this.input;
		AudioTrack track = null;

		try {
			// Returning from inside the try still runs finally, which closes the input and sets
			// finished, so a rejected format frees the player.
			if ((sampleRate != 11025 && sampleRate != 22050)
					|| (sampleSize <= 0 || sampleSize > 2)) {
				Log2.log(tag,
						"pcm format not supported! (" + sampleRate + ","
								+ sampleSize + ")");
				return;
			}

			if (finished.get()) {
				return;
			}

			bytesRead = 0;
			short[] samples = new short[BUFFER_SIZE];
			// Track buffer in bytes holds one second of 16-bit mono; 22050 Hz gives 44100.
			int bufSize = sampleRate * 2;

			Log2.log(tag, "Min Buf Size = " + bufSize);
			track = this.track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufSize,
					AudioTrack.MODE_STREAM);


			int k = 0;
			while (!finished.get()) {
				int value;
				try {

					// 16-bit input is read big-endian. 8-bit input is unsigned, so byte 0 gives
					// -32768 and byte 255 gives 32512.
					if (sampleSize == 2) {
						value = input.readShort();
						bytesRead += 2;
					} else {
						value = (input.readByte() & 255) - 128 << 8;
						bytesRead++;
					}
				} catch (EOFException ignored) {
					break;
				}

				samples[k++] = (short) value;
				if (k >= samples.length) {
					// Playback starts with the first full block, or with the tail for input under
					// 512 samples.
					if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
						track.play();
					}

					track.write(samples, 0, k);
					k = 0;
				}
			}

			// After stop() the partial tail is dropped.
			if (k != 0 && !finished.get()) {
				if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
					track.play();
				}

				Log2.log(tag, "remain bytes =" + k);
				track.write(samples, 0, k);
				track.flush();
			}

			Log2.log(tag, "total=" + bytesRead);

		} catch (Throwable e) {
			// A blocked read that fails because stop() closed the input ends here rather than at
			// the EOF break.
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

				Log2.log(tag, "PcmPlayback finished " + bytesRead);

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

	public void stop() {
		stopRequested.set(true);
		// Setting finished ends the read loop at its next check. Closing the input also unblocks a
		// read in progress.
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

	@Override
	public void play(int sampleRate, int sampleSize, File file) {
		if (null != file) {
			if (file.exists()) {
				try {
					play(sampleRate, sampleSize, new FileInputStream(file));
				} catch (FileNotFoundException e) {
					Log2.log(tag, e);
				}
			}
		}
	}
	
	public void play(int sampleRate, int sampleSize, InputStream inputStream) {

		// If another playback holds the flag, the given stream is closed and nothing plays.
		if (null != inputStream && finished.getAndSet(false)) {
			stopRequested.set(false);
			bytesRead = 0;
			input = new DataInputStream(new BufferedInputStream(inputStream));
			playPcm(sampleRate, sampleSize);
		} else {
			Log2.log(tag, "Can't be played again");
			try {
				if (null != inputStream) inputStream.close();
			} catch (Exception ignored) {
			}
		}
	}
}
