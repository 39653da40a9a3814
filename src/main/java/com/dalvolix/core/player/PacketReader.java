/*
 * Parses a stream header on construction, then hands out one frame per readFrame() call. Each
 * frame comes from the play state, a pending skip request or a tagged record read from the input.
 * Frames are also passed to each listener in frameListeners. Control methods only change fields
 * that the next readFrame() consults. Once finished is set (by an end record, an unknown tag or
 * format, or an I/O error), every later call returns null and reports an end frame with no data.
 */
package com.dalvolix.core.player;

import com.dalvolix.core.IoUtils;
import com.dalvolix.util.Log2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PacketReader implements AudioSource {

	private static String tag = PacketReader.class.getSimpleName();

	private final boolean closeOnError;
	private boolean finished;
	/**
	 * Template for the skip frame. Only the fourth byte of a copy is changed.
	 */
	private byte[] header = { (byte) 0x55, (byte) 0xDD, 0x02, 0x00 };

	/**
	 * Returned for pause records and while paused; the same array is returned each time.
	 */
	private byte[] noDataFrame = { (byte) 0x55, (byte) 0xDD, 0x02, 0x00, (byte) 0,
			(byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0,
			(byte) 0, (byte) 0, (byte) 0 };

	/**
	 * Returned once, for an end record or the STOP state.
	 */
	private byte[] endFrame = { (byte) 0x55, (byte) 0xDD, 0x09, 0x00, (byte) 0,
			(byte) 0, (byte) 0, (byte) 0 };

	private DataInputStream input;
	private PlayState state = PlayState.STOP;
	private ReplayCallback callback;
	private StateListener stateListener;
	/**
	 * Requested skip in seconds, or -1 once consumed. Because it starts at 0, the first
	 * readFrame() returns a skip frame for 0 seconds.
	 */
	private AtomicInteger pendingSkip = new AtomicInteger();
	private StreamHeader streamHeader;
	private List frameListeners = new ArrayList();

	public PacketReader(InputStream inputStream, boolean aCloseOnError, boolean skipCodeCheck)
			throws IOException {
		closeOnError = aCloseOnError;
		streamHeader = new StreamHeader();
		input = new DataInputStream(inputStream);

		// The input starts with a 4-byte code, then the 12-byte header read below, all big-endian
		// as DataInputStream reads it. With skipCodeCheck the header is read from the current
		// position.
		if (!skipCodeCheck) {
			int code = input.readInt();
			Log2.log(tag, "code=" + code);
			if (code != 0x29041938) {
				IoUtils.closeQuietly(input);
				throw new IOException();
			}
		}

		streamHeader.length = input.readInt();
		streamHeader.sampleRate = input.readShort();
		streamHeader.format = input.readByte();
		streamHeader.insertPoint = input.readByte();
		streamHeader.ackMode = input.readByte();
		streamHeader.channelCount = input.readByte();
		input.readShort(); // skipped, not used
		Log2.log(tag, "length = " + streamHeader.length);
		Log2.log(tag, "sample rate = " + streamHeader.sampleRate);
		Log2.log(tag, "format = " + streamHeader.format);
		Log2.log(tag, "insert point = " + streamHeader.insertPoint);
		Log2.log(tag, "ack mode = " + streamHeader.ackMode);
		Log2.log(tag, "nChannel = " + streamHeader.channelCount);

		finished = false;
	}

	/**
	 * Listeners run on the reading thread while the list is locked, so a slow listener holds up
	 * readFrame().
	 */
	private void dispatchFrame(int type, byte[] data) {
		synchronized (frameListeners) {
			for (Iterator iterator = frameListeners.iterator(); iterator.hasNext();) {
				FrameListener frameListener = (FrameListener) iterator.next();
				frameListener.onFrame(type, data);
			}
		}
	}

	public void stop() {
		state = PlayState.STOP;
	}

	public void setAckMode(int mode) {
		streamHeader.ackMode = (byte) mode;
	}

	public void setCallback(ReplayCallback aCallback) {
		callback = aCallback;
	}

	public void setStateListener(StateListener aStateListener) {
		stateListener = aStateListener;
	}

	/**
	 * Clamps to 0..10, so 15 becomes 10 and -3 becomes 0, and returns the stored value.
	 */
	public int requestSkip(int seconds) {
		seconds = Math.max(Math.min(10, seconds), 0);
		pendingSkip.set(seconds);
		return seconds;
	}

	@Override
	public boolean isActive() {
		return !finished;
	}

	@Override
	public byte[] readFrame() {

		byte[] answer = null;
		try {
			if (finished) {
				dispatchFrame(0x55cc, null);
			} else {
				int skip = pendingSkip.getAndSet(-1);
				if (skip >= 0) {
					answer = Arrays.copyOf(header, 4);
					// The shift binds after the subtraction, so skip 3 gives (10-3)<<4 = 0x70.
					answer[3] = (byte) (10 - skip << 4);
				} else {
					int nextTag = 0;
					// STOP, the initial state, yields an end record without reading, so calling
					// readFrame() before play() ends the stream.
					switch (state) {
					case PLAY:
						nextTag = input.readShort();
						break;

					case RESUME:
						state = PlayState.PLAY;
						nextTag = input.readShort();
						break;

					case STOP:
						nextTag = 0x55cc;
						break;

					case PAUSE:
					default:
						nextTag = 0x55bb;
						break;
					}

					switch (nextTag) {
					case 0x55bb: // pause
					case 0x55dd:
						dispatchFrame(0x55bb, noDataFrame);
						answer = noDataFrame;
						break;

					case 0x55aa:
						byte[] answerBuf = new byte[8];
						// Bytes 2..7 follow the tag. Byte 2 bit 0 is a flag for the callback, byte
						// 4 selects the payload layout, and bytes 6..7 give PCMSize big-endian.
						input.readFully(answerBuf, 2, 6);
						answerBuf[0] = 0x55;
						answerBuf[1] = (byte) 0xaa;
						int PCMSize = ((answerBuf[6] & 255) << 8)
								+ (answerBuf[7] & 255);

						// Payload length after the 8-byte header depends on the format byte.
						// Formats 0 and 255 take PCMSize, 1 takes 4*PCMSize, 3 and 5 take
						// 4+PCMSize, 2 takes 4+2*PCMSize, and 4 and 6 take 4+4*PCMSize. For
						// example, format 2 with PCMSize 100 gives a 212-byte frame.
						switch (answerBuf[4] & 255) {
						case 0:
							answerBuf = Arrays.copyOf(answerBuf,
									8 + PCMSize);
							input.readFully(answerBuf, 8, answerBuf.length - 8);

							if (callback != null) {
								// Format 0 always calls onFlags, with 1, or 3 when byte 2 bit 0 is
								// set. The other formats call onFlags(2) only when that bit is
								// set.
								callback.onFlags(1 | ((answerBuf[2] & 1) != 0 ? 2 : 0));
							}

							dispatchFrame(0x55aa, answerBuf);
							answer = answerBuf;
							break;

						case 1:
							answerBuf = Arrays.copyOf(answerBuf,
									8 + (PCMSize * 4));
							input.readFully(answerBuf, 8, answerBuf.length - 8);

							if (callback != null) {
								if ((answerBuf[2] & 1) != 0) {
									callback.onFlags(2);
								}
							}

							dispatchFrame(0x55aa, answerBuf);
							answer = answerBuf;
							break;

						case 2:
							answerBuf = Arrays.copyOf(answerBuf, 8 + 4
									+ (PCMSize * 2));
							input.readFully(answerBuf, 8, answerBuf.length - 8);

							if (callback != null) {
								if ((answerBuf[2] & 1) != 0) {
									callback.onFlags(2);
								}
							}

							dispatchFrame(0x55aa, answerBuf);
							answer = answerBuf;
							break;

						case 3:
							answerBuf = Arrays.copyOf(answerBuf, 8 + 4
									+ PCMSize);
							input.readFully(answerBuf, 8, answerBuf.length - 8);

							if (callback != null) {
								if ((answerBuf[2] & 1) != 0) {
									callback.onFlags(2);
								}
							}

							dispatchFrame(0x55aa, answerBuf);
							answer = answerBuf;
							break;

						case 4:
							answerBuf = Arrays.copyOf(answerBuf, 8 + 4
									+ (PCMSize * 4));
							input.readFully(answerBuf, 8, answerBuf.length - 8);

							if (callback != null) {
								if ((answerBuf[2] & 1) != 0) {
									callback.onFlags(2);
								}
							}

							dispatchFrame(0x55aa, answerBuf);
							answer = answerBuf;
							break;

						case 5:
							answerBuf = Arrays.copyOf(answerBuf, 8 + 4
									+ PCMSize);
							input.readFully(answerBuf, 8, answerBuf.length - 8);

							if (callback != null) {
								if ((answerBuf[2] & 1) != 0) {
									callback.onFlags(2);
								}
							}

							dispatchFrame(0x55aa, answerBuf);
							answer = answerBuf;
							break;

						case 6:
							answerBuf = Arrays.copyOf(answerBuf, 8 + 4
									+ (PCMSize * 4));
							input.readFully(answerBuf, 8, answerBuf.length - 8);

							if (callback != null) {
								if ((answerBuf[2] & 1) != 0) {
									callback.onFlags(2);
								}
							}

							dispatchFrame(0x55aa, answerBuf);
							answer = answerBuf;
							break;

						case 255:
							answerBuf = Arrays.copyOf(answerBuf, 8 + PCMSize);
							input.readFully(answerBuf, 8, answerBuf.length - 8);

							if (callback != null) {
								if ((answerBuf[2] & 1) != 0) {
									callback.onFlags(2);
								}
							}

							dispatchFrame(0x55aa, answerBuf);
							answer = answerBuf;
							break;

						default:
							Log2.log(tag, "ERROR 1");
							finished = true;
							dispatchFrame(0x55cc, null);
						}
						break;

					case 0x55cc: // end
						finished = true;
						dispatchFrame(0x55cc, endFrame);
						answer = endFrame;
						break;

					default:
						Log2.log(tag, "ERROR 2");
						finished = true;
						dispatchFrame(0x55cc, null);
					}
				}
			}
		} catch (IOException e1) {
			// A truncated record also lands here, through readFully's EOFException, and ends the
			// stream.
			Log2.log(tag, e1);
			if (closeOnError) {
				IoUtils.closeQuietly(input);
			}
			finished = true;
			dispatchFrame(0x55cc, null);
		}
		return answer;
	}

	@Override
	public StreamHeader getStreamHeader() {
		return streamHeader;
	}

	@Override
	public boolean play() {
		state = PlayState.PLAY;
		return true;
	}

	/**
	 * Closes the input only when built with closeOnError; otherwise the caller keeps the stream.
	 */
	public void close() {
		if (closeOnError) {
			IoUtils.closeQuietly(input);
		}
	}

	public boolean pause() {
		state = PlayState.PAUSE;
		return true;
	}

	/**
	 * Only a paused reader can resume. The next readFrame() reads a record and switches back to
	 * PLAY.
	 */
	public boolean resume() {
		boolean answer = false;
		if (state == PlayState.PAUSE) {
			answer = true;
			state = PlayState.RESUME;
		}
		return answer;
	}

}
