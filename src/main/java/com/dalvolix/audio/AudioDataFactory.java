/*
 * Builds and parses the RIFF/WAVE header of a mono PCM stream. create lays out a fixed 44-byte
 * header with every field little-endian. readFormat reads from a DataInputStream, which reads
 * big-endian, so it byte-reverses each number it keeps. It then walks the chunks, taking the
 * format fields from "fmt ", until it reaches "data", where it stops.
 */
package com.dalvolix.audio;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes and reads the RIFF/WAVE header in front of a PCM stream (little-endian fields, format 1).
 */
public class AudioDataFactory {

    /**
     * The 44-byte header of a mono PCM stream of sampleCount samples.
     */
    public static byte[] create(int bitsPerSample, int sampleRate, int sampleCount) {
        final int frameSize = bitsPerSample / 8;
        final int dataLength = sampleCount * frameSize;
        final ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: 36 header bytes plus the data. For
        // 1000 samples of 16 bits, frameSize is 2, dataLength is 2000 and the RIFF size is 2036.
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
        // Byte rate is sampleRate * frameSize, e.g. 8000 Hz at 16 bits gives 16000.
        header.putInt(sampleRate).putInt(sampleRate * frameSize);
        header.putShort((short) frameSize).putShort((short) bitsPerSample);
        header.put("data".getBytes()).putInt(dataLength);
        return header.array();
    }

    /**
     * Reads the header up to the data chunk and leaves the stream at the first sample. 8-bit
     * samples are unsigned, wider ones signed.
     */
    public static PcmFormat readFormat(DataInputStream in) throws IOException, AudioException {
        final byte[] id = new byte[4];
        in.readFully(id);
        final boolean riff = new String(id).equals("RIFF");
        in.readInt();
        in.readFully(id);
        if (!riff || !new String(id).equals("WAVE")) {
            throw new AudioException("not a WAVE stream");
        }
        int channels = 0;
        int sampleRate = 0;
        int bytesPerSecond = 0;
        int bits = 0;
        while (true) {
            in.readFully(id);
            // reverseBytes turns the big-endian read back into the little-endian chunk size.
            final int size = Integer.reverseBytes(in.readInt());
            final String chunk = new String(id);
            if (chunk.equals("data")) {
                // Masking keeps a size above 2^31 - 1 positive.
                final long dataLength = size & 0xFFFFFFFFL;
                // Duration is in microseconds: 16000 data bytes at 16000 bytes per second gives
                // 1000000. A zero byte rate, as when no fmt chunk came first, gives 0 instead of
                // dividing by zero.
                return new PcmFormat(channels, sampleRate, bits, bytesPerSecond,
                        bits == 8 ? AudioEncoding.PCM_UNSIGNED : AudioEncoding.PCM_SIGNED,
                        bytesPerSecond == 0 ? 0 : dataLength * 1000000L / bytesPerSecond, dataLength);
            }
            int skip = size;
            if (chunk.equals("fmt ")) {
                in.readShort();
                channels = Short.reverseBytes(in.readShort());
                sampleRate = Integer.reverseBytes(in.readInt());
                bytesPerSecond = Integer.reverseBytes(in.readInt());
                in.readShort();
                bits = Short.reverseBytes(in.readShort());
                // 16 bytes have been read, so only an extended fmt chunk leaves bytes to skip.
                skip -= 16;
            }
            in.skipBytes(skip);
        }
    }
}
