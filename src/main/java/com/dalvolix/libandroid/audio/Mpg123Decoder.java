/*
 * Stores the output settings and passes them, with the listener, to the inherited mpg123 call on
 * each decode request. decode returns that call's result.
 */
package com.dalvolix.libandroid.audio;

import com.dalvolix.libandroid.jni.AudioDsp;

public class Mpg123Decoder extends AudioDsp {

    private final int sampleRate;
    private final int channelCount;
    private final int bitDepth;
    private final ConversionListener listener;

    public Mpg123Decoder(int sampleRate, int channelCount, int bitDepth, ConversionListener listener) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitDepth = bitDepth;
        this.listener = listener;
    }

    public Mpg123Decoder(int sampleRate, int channelCount, ConversionListener listener) {
        // Uses 1 as bitDepth when none is given.
        this(sampleRate, channelCount, 1, listener);
    }


    public boolean decode(String input, String output, int maxDuration) {
        return mpg123(input, output, sampleRate, channelCount, bitDepth, maxDuration, listener);
    }
}
