package com.dalvolix.libandroid.audio;

import com.dalvolix.libandroid.jni.AudioDsp;

/**
 * Stores output settings once and passes them to the inherited mpg123 call on every decode.
 */
public class Mpg123Decoder extends AudioDsp {

    private final int sampleRate;
    private final int channelCount;
    private final int bitDepth;
    private final ConversionListener options;

    public Mpg123Decoder(int sampleRate, int channelCount, int bitDepth, ConversionListener options) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitDepth = bitDepth;
        this.options = options;
    }

    /**
     * bitDepth defaults to 1.
     */
    public Mpg123Decoder(int sampleRate, int channelCount, ConversionListener options) {
        this(sampleRate, channelCount, 1, options);
    }


    public boolean decode(String input, String output, int param) {
        return mpg123(input, output, sampleRate, channelCount, bitDepth, param, options);
    }
}
