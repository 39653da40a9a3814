/*
 * Converts 16-bit samples to bytes centred on 127 and sends them out in 320-byte blocks. Deviation
 * from 127 is summed into four quarter sums as samples arrive. A full block whose quarters are all
 * quiet may lose its older half to 160 silence bytes. rateLevel counts quiet blocks since the last
 * loud one and decides this.
 */
package com.dalvolix.core.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes 16-bit PCM samples as 8-bit values and replaces quiet stretches
 * with silence.
 */

public class SampleWriter implements SampleSink {

	private OutputStream out;
	private byte[] silenceBuffer = new byte[320];
	private byte[] sampleBuffer = new byte[320];
	private int bufferPosition = 0;
	private int errorSum0 = 0, errorSum1 = 0, errorSum2 = 0, errorSum3 = 0;
	private int rateLevel = 8;

	public SampleWriter(OutputStream out) {
		this.out = out;
		// Every silence byte is 0x80.
		Arrays.fill(silenceBuffer, (byte) 0x80);
	}

	/**
	 * The threshold reduces to bufferPosition, so captured bytes go out only when the mean
	 * deviation exceeds 1. For example, 200 buffered bytes with sums of 150 are written as 200
	 * silence bytes. rateLevel is kept across flushes.
	 */
	public void flush() throws IOException {
		// Write buffer to output stream if significant audio
		if (errorSum0 + errorSum1 + errorSum2 + errorSum3 > 320
				- ((sampleBuffer.length - bufferPosition) * 1)) {
			out.write(sampleBuffer, 0, bufferPosition);
		} else {
			out.write(silenceBuffer, 0, bufferPosition);
		}

		out.flush();
		bufferPosition = 0;
		errorSum0 = errorSum1 = errorSum2 = errorSum3 = 0;
	}

	public final void writeSample(int sample) throws IOException {
		if (sample > 32767) {
			sample = 32767;
		} else if (sample < -32768) {
			sample = -32768;
		}

		// Keeps the high byte and shifts it so 0 maps to 127 and 32767 to 254. -32768 gives -1,
		// which abs turns into 1.
		int byteSample = Math.abs(((sample >> 8) + 127)) & 0xFF;
		sampleBuffer[bufferPosition++] = (byte) byteSample;

		// The quarter is chosen by the position after the increment, so the first quarter takes 79
		// samples and the last takes 81.
		if (bufferPosition < 80) {
			errorSum0 += Math.abs((byteSample - 127));
		} else if (bufferPosition >= 80 && bufferPosition < 160) {
			errorSum1 += Math.abs((byteSample - 127));
		} else if (bufferPosition >= 160 && bufferPosition < 240) {
			errorSum2 += Math.abs((byteSample - 127));
		} else {
			errorSum3 += Math.abs((byteSample - 127));
		}

		if (bufferPosition == sampleBuffer.length) {
			// Write buffer to output stream if significant audio
			if (errorSum0 <= 80 && errorSum1 <= 80 && errorSum2 <= 80
					&& errorSum3 <= 80) {
				// Trace: a loud block drops rateLevel from 8 to 7 and then resets it to 0. The
				// next eight quiet blocks reach 1 to 8 and are still written whole. The ninth
				// reaches 9 and gets a silenced half.
				rateLevel++;

				if (rateLevel > 8) { // Replace the first half with silence
					// Only the older half is emitted, as silence. The newer half moves to the
					// front with its two sums and is judged again together with the next 160
					// samples.
					out.write(silenceBuffer, 0, sampleBuffer.length / 2);

					for (int i = 0; i < sampleBuffer.length / 2; i++)
						sampleBuffer[i] = sampleBuffer[sampleBuffer.length / 2
								+ i];

					bufferPosition = sampleBuffer.length / 2;
					errorSum0 = errorSum2;
					errorSum1 = errorSum3;
					errorSum2 = errorSum3 = 0;
					rateLevel = 8;
				} else
					{
						out.write(sampleBuffer);
						bufferPosition = 0;
						errorSum0 = errorSum1 = errorSum2 = errorSum3 = 0;
					}
			} else {
				rateLevel--;

				if (rateLevel < 8) {
					out.write(sampleBuffer);
					bufferPosition = 0;
					errorSum0 = errorSum1 = errorSum2 = errorSum3 = 0;
					rateLevel = 0;
				} else {
					// Replace the first half with silence
					out.write(silenceBuffer, 0, sampleBuffer.length / 2);

					for (int i = 0; i < sampleBuffer.length / 2; i++)
						sampleBuffer[i] = sampleBuffer[sampleBuffer.length / 2
								+ i];

					bufferPosition = sampleBuffer.length / 2;
					errorSum0 = errorSum2;
					errorSum1 = errorSum3;
					errorSum2 = errorSum3 = 0;
					rateLevel = 8;
				}
			}
		}
	}
}
