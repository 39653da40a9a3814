/*
 * Holds a PCM stream's parameters in public final fields set by the protected constructor, which
 * also derives bytes per frame and the number of whole frames.
 */
package com.dalvolix.audio;

public class PcmFormat {
    public final int sampleSizeBits;
    public final int channels;
    public final int frameSize;
    public final long sampleRate;
    public final long bytesPerSecond;
    public final long dataLength;
    public final AudioEncoding encoding;
    public final long durationMicros;
    public final long frameCount;

    protected PcmFormat(final int channels, final long sampleRate, final int sampleSizeInBits,
                        final long bytesPerSecond, final AudioEncoding encoding, final long durationMicros,
                        final long dataLength) {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.sampleSizeBits = sampleSizeInBits;
        // bytes per sample, rounded up, times channels
        this.frameSize = ((sampleSizeInBits + 7) / 8) * channels;
        this.bytesPerSecond = bytesPerSecond;
        this.encoding = encoding;
        this.durationMicros = durationMicros;
        this.dataLength = dataLength;
        // Integer division drops a trailing partial frame: 12-bit stereo gives frameSize 4, so
        // 1002 bytes give 250 frames. Zero channels give frameSize 0, and this division throws
        // ArithmeticException.
        this.frameCount = dataLength / frameSize;
    }
}
