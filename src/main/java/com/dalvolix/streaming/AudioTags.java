package com.dalvolix.streaming;

/**
 * Log tag of the streaming classes.
 */
public final class AudioTags {

    public static final String TAG = "AudioStreamer";

    private AudioTags() {
    }
}
