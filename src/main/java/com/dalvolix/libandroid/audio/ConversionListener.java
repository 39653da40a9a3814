package com.dalvolix.libandroid.audio;

/**
 * Told the course of an MP3 conversion.
 */
public interface ConversionListener {

    /**
     * @param duration length of the input in ms.
     * @return false aborts the conversion.
     */
    boolean onStart(int duration, int channelCount, int sampleRate, int streamId);

    /**
     * @return false aborts the conversion.
     */
    boolean onProgress(long completed, long total, int channelCount, int sampleRate);

    void onCompleted(boolean error);
}
