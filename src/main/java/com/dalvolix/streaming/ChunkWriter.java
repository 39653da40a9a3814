package com.dalvolix.streaming;

import com.dalvolix.audio.AdpcmCodec;
import com.dalvolix.util.Log2;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Fills the pipe that the player reads: first the WAV header, then each chunk handed to write,
 * decoded from its encoding (0: 8-bit samples copied; 3, 4, 5: AdpcmCodec with that many bits per
 * sample, to 16-bit samples). An empty chunk ends the stream and closes the pipe, so the player
 * reads to its end.
 */
class ChunkWriter extends Thread {

    private final PipedOutputStream out;
    private final byte[] header;
    private final AdpcmCodec codec;
    private final BlockingQueue chunks = new LinkedBlockingQueue();

    ChunkWriter(PipedOutputStream out, int encoding, byte[] header) {
        this.out = out;
        this.header = header;
        this.codec = encoding == 0 ? null : new AdpcmCodec(encoding);
    }

    /**
     * Queues a chunk and returns at once.
     */
    void write(byte[] chunk) {
        chunks.add(chunk);
    }

    @Override
    public void run() {
        try {
            out.write(header);
            for (byte[] chunk = (byte[]) chunks.take(); chunk.length > 0; chunk = (byte[]) chunks.take()) {
                out.write(codec == null ? chunk : codec.decode(chunk));
            }
        }
        catch(Exception e) {
            // interrupted by the streamer, or the player ended and broke the pipe
            Log2.log(AudioTags.TAG, e);
        }
        finally {
            try {
                out.close();
            }
            catch(IOException ex) {}
        }
    }
}
