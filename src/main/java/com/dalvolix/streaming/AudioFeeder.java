package com.dalvolix.streaming;

import com.dalvolix.service.StreamService;

import java.io.PipedInputStream;

/**
 * Hands the read end of the pipe to the player service, which plays it until its end.
 */
class AudioFeeder extends Thread {

    final AbstractAudioStreamer owner;
    private final StreamService service;
    private final PipedInputStream in;

    AudioFeeder(AbstractAudioStreamer owner, StreamService service, PipedInputStream in) {
        this.owner = owner;
        this.service = service;
        this.in = in;
    }

    @Override
    public void run() {
        service.load(in);
    }
}
