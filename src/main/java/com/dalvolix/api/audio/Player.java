package com.dalvolix.api.audio;

import java.io.File;

/**
 * Plays a file of raw mono PCM samples on the phone.
 */
public interface Player {

    /**
     * Blocks until the end of the file or stop().
     *
     * @param sampleSize bytes per sample: 1 for 8-bit unsigned, 2 for 16-bit big-endian.
     */
    void play(int sampleRate, int sampleSize, File file);

    void stop();
}
