package com.dalvolix.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The voice codec of the outlet's stream encodings 3, 4 and 5: IMA ADPCM with that many bits per
 * sample (a sign bit and bits - 1 magnitude bits; the step index tables of the 3/4/5-bit Flash
 * variant), without block headers, the codes packed most significant bit first across byte
 * borders. So n bytes carry n * 8 / bits samples of 16-bit mono PCM. Both sides start at sample 0
 * and step index 0 and keep their state between calls, so a stream may come in chunks of any size.
 * The upload encodes with it (RecordingService.encode), the play stream decodes (ChunkWriter).
 */
public class AdpcmCodec {

    private static final int[] STEPS = {
        7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55, 60, 66,
        73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408,
        449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
        2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630,
        9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794,
        32767
    };

    /**
     * Step index change per magnitude, for 3, 4 and 5 bits.
     */
    private static final int[][] INDEX = {
        {-1, -1, 2, 4},
        {-1, -1, -1, -1, 2, 4, 6, 8},
        {-1, -1, -1, -1, -1, -1, -1, -1, 1, 2, 4, 6, 8, 10, 13, 16}
    };

    private final int bits;
    private int predictor = 0;
    private int index = 0;
    // bits not yet used: the low count bits of buffer
    private int buffer = 0;
    private int count = 0;

    public AdpcmCodec(int bits) {
        this.bits = bits;
    }

    /**
     * Decodes the codes in data to 16-bit little-endian samples; a code cut by the end of data
     * is finished by the next call.
     */
    public byte[] decode(byte[] data) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 16 / bits + 2);
        for (int i = 0; i < data.length; i++) {
            buffer = buffer << 8 | (data[i] & 0xFF);
            count += 8;
            while (count >= bits) {
                count -= bits;
                final int sample = update(buffer >> count & (1 << bits) - 1);
                out.write(sample);
                out.write(sample >> 8);
            }
        }
        return out.toByteArray();
    }

    /**
     * Encodes one 16-bit sample; each byte of codes goes to out once it is full.
     */
    public void encode(int sample, OutputStream out) throws IOException {
        int diff = sample - predictor;
        int code = 0;
        if (diff < 0) {
            code = 1 << bits - 1;
            diff = -diff;
        }
        int step = STEPS[index];
        for (int k = 1 << bits - 2; k > 0; k >>= 1) {
            if (diff >= step) {
                code |= k;
                diff -= step;
            }
            step >>= 1;
        }
        update(code);
        buffer = buffer << bits | code;
        count += bits;
        if (count >= 8) {
            count -= 8;
            out.write(buffer >> count);
        }
    }

    /**
     * Writes the last part byte of codes, filled up with zero bits.
     */
    public void finish(OutputStream out) throws IOException {
        if (count > 0) {
            out.write(buffer << 8 - count);
            count = 0;
        }
    }

    /**
     * Applies one code to the sample and the step index, as encoder and decoder both do.
     */
    private int update(int code) {
        final int sign = 1 << bits - 1;
        int step = STEPS[index];
        int diff = 0;
        for (int k = sign >> 1; k > 0; k >>= 1) {
            if ((code & k) != 0) {
                diff += step;
            }
            step >>= 1;
        }
        diff += step;
        predictor = Math.max(-32768, Math.min(32767, (code & sign) != 0 ? predictor - diff : predictor + diff));
        index = Math.max(0, Math.min(88, index + INDEX[bits - 3][code & sign - 1]));
        return predictor;
    }
}
