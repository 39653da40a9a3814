package com.dalvolix.api.audio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone as mono 16-bit big-endian samples into a stream, which it closes at the
 * end.
 */
public interface Recorder {

    /**
     * Ends a running recording.
     */
    void stop();

    /**
     * Starts recording on a thread of its own and returns.
     */
    void startRecording(int sampleRate, OutputStream outputStream) throws IOException;

    /**
     * Records for the given seconds or until stop(), then returns.
     */
    void recordTo(int sampleRate, OutputStream outputStream, int seconds) throws IOException;
}
