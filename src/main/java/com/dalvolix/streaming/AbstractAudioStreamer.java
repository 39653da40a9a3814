/*
 * Streams a span of encoded audio from a ChunkSource to the local audio player service, pacing
 * reads against how much the player has consumed. streamAudio picks a decoded-per-encoded ratio
 * and a header for the encoding. It then connects a pipe that a ChunkWriter thread writes into and
 * an AudioFeeder thread reads from for the service. Its loop reads chunks, buffers them up to a
 * limit, and holds back when supply runs too far ahead. Progress and the outcome reach the
 * StatusListener as the status codes below, and the finally block reports END and releases the
 * writer, service and pipe.
 */
package com.dalvolix.streaming;

import com.dalvolix.core.task.BaseTask;
import com.dalvolix.core.task.StatusListener;
import com.dalvolix.core.task.StreamEvent;
import com.dalvolix.core.task.StreamState;
import com.dalvolix.protocol.core.HandlerException;
import com.dalvolix.protocol.core.ProtocolException;
import com.dalvolix.service.ServiceRegistry;
import com.dalvolix.service.ServiceType;
import com.dalvolix.service.StreamService;
import com.dalvolix.util.Log2;
import com.dalvolix.audio.AudioDataFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Subclasses call streamAudio. Each status field is a code passed as the fourth element of an
 * onStatus array: zero for a normal run, negative for each way the stream ends.
 */
public abstract class AbstractAudioStreamer extends BaseTask {

    protected final int statusOk = 0;
    protected final int statusStopped = -1;
    protected final int statusPlaybackStopped = -2;
    protected final int statusOverflow = -3;
    protected final int statusTimeout = -4;

    /**
     * These codes map to the four exception kinds caught in streamAudio; the catch blocks set them
     * so that the END report in the finally block carries them.
     */
    protected final int statusPlayerError = -10;
    protected final int statusIoError = -11;
    protected final int statusInterrupted = -12;
    protected final int statusHandlerError = -13;

    protected final int statusUnknown = -14;

    public AbstractAudioStreamer(int backlogSize) {
        super(backlogSize, 0);
    }

    /**
     * Returns false for an unsupported encoding, a missing registry or service, or a caught
     * exception. Otherwise it returns true, even when the loop ended early with a non-ok state.
     * offset and length give the span of encoded bytes in the source.
     */
    protected boolean streamAudio(
        StatusListener statusListener,
        ChunkSource chunkSource,
        int encoding,
        int offset,
        int length
    ) {
        // ratio: decoded bytes per encoded byte
        float ratio = 0f;
        byte header[] = null;
        // Encoding 0 is 8-bit with ratio 1; encodings 3, 4 and 5 are 16-bit with ratio 16/n. The
        // header is built for 11025 Hz with length*8/n as its size argument, so length 1200 with
        // encoding 4 gives ratio 4.0 and 2400.
        switch(encoding) {
            case 0:
                ratio = 1.0f;
                header = AudioDataFactory.create(8, 11025, length);
                break;
            case 3:
                ratio = (float) 16 / 3;
                header = AudioDataFactory.create(16, 11025, length * 8 / 3);
                break;
            case 4:
                ratio = (float) 16 / 4;
                header = AudioDataFactory.create(16, 11025, length * 8 / 4);
                break;
            case 5:
                ratio = (float) 16 / 5;
                header = AudioDataFactory.create(16, 11025, length * 8 / 5);
                break;
            default:
                return false;
        }

        ServiceRegistry registry = ServiceRegistry.getInstance();
        StreamService service = null;
        PipedOutputStream pipedOutputStream = null;
        ChunkWriter chunkWriter = null;

        int state = statusOk;
        int supply = 0;
        int consume = 0;

        try {
            if(registry == null) {
                return false;
            }
            service = (StreamService) registry.getService(ServiceType.LOCALAUDIO_SERVICE);
            if(service == null) {
                return false;
            }

            // The pipe is connected before either thread starts, so the writer's output can be
            // read by the feeder.
            pipedOutputStream = new PipedOutputStream();
            PipedInputStream pipedInputStream = new PipedInputStream(pipedOutputStream);

            chunkWriter = new ChunkWriter(pipedOutputStream, encoding, header);
            chunkWriter.start();

            new AudioFeeder(this, service, pipedInputStream).start();

            Thread.sleep(2000);

            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // 0: buffering before handing data to the writer, 1: streaming
            int status = 0;
            int timeout = 0;
            // These starting values never take effect: supply and consume both start at 0, so the
            // low-water test on the first pass always replaces them.
            int limit = 8192;
            int readSize = 4096;

            Log2.log(AudioTags.TAG, "Streaming Length = " + length);

            // position of the last data handed to the writer; restored after a failed read
            int checkpointOffset = offset;
            int checkpointSize = length;
            int checkpointSupply = 0;
            int lastRead = 0;
            int readErrors = 0;
            int size = length;

            while(size > 0) {
                // supply*ratio - consume is the decoded lead over the player. Below 4096 the loop
                // returns to buffering with per-encoding sizes. For example, encoding 0 with
                // 1,000,000 bytes left gives limit max(100000, 49152) = 100000 and reads of 16384.
                if(supply * ratio - consume < 4096.0f) {
                    // player is running low: buffer again
                    if(encoding == 0) {
                        limit = Math.max((int)((size) * 0.1), 1024 * 48);
                        readSize = 1024 * 16;
                    }
                    else if(encoding == 5) {
                        limit = 1024 * 16;
                        readSize = 1024 * 8;
                    }
                    else {
                        limit = 1024 * 4;
                        readSize = 1024 * 4;
                    }
                    status = 0;
                }
                else if(status == 1 && supply - consume / ratio > limit * 2) {
                    // too far ahead of the player: wait until it consumes
                    Log2.log(AudioTags.TAG, "Too much! " + (supply - consume / ratio));
                    // supply - consume/ratio is the lead in encoded bytes, checked only while
                    // streaming. With encoding 3 and limit 4096, reading pauses once the lead
                    // passes 8192.
                    consume = service.getSize();
                    if(lastRead != consume) {
                        timeout = 0;
                        lastRead = consume;
                        continue;
                    }
                    // Progress resets the counter and retries without sleeping. A player no longer
                    // loaded ends the stream with statusPlaybackStopped, as at the loop's end.
                    // After 21 sleeps of 100 ms with no progress, about 2.1 s, the stream ends with
                    // statusOverflow. The streaming branch below uses the same counter.
                    if(!service.isLoaded()) {
                        state = statusPlaybackStopped;
                        break;
                    }
                    if(timeout++ > 20) {
                        state = statusOverflow;
                        break;
                    }
                    Thread.sleep(100);
                    continue;
                }

                int len = Math.min(size, readSize);
                // A failed read drops any buffered bytes not yet written and rolls supply, offset
                // and size back to the last checkpoint. Those bytes are then read again, so
                // nothing already handed to the writer is sent twice.
                if(chunkSource.read(offset, len, data) == false) {
                    data.reset();
                    supply = checkpointSupply;
                    Log2.log(AudioTags.TAG, "getUserBytes error");
                    state = statusStopped;
                    statusListener.onStatus(
                        StreamEvent.STREAMING,
                        StreamState.ONGOING,
                        new Object[]{
                            length,
                            supply,
                            consume,
                            state
                        }
                    );
                    size = checkpointSize;
                    // give up after a second failure in a row
                    if(readErrors++ > 0) {
                        service.unload();
                        break;
                    }
                    offset = checkpointOffset;
                    continue;
                }

                // A good read clears the failure count, so only two failures in a row end the
                // stream.
                readErrors = 0;
                supply += len;
                size -= len;
                offset += len;

                // While buffering, the whole buffer goes to the writer at once when it passes
                // limit, and streaming begins. While streaming, each read is written immediately.
                // Checkpoints move only after a write.
                if(status == 0 && data.size() > limit) {
                    chunkWriter.write(data.toByteArray());
                    data.reset();
                    checkpointSupply = supply;
                    checkpointOffset = offset;
                    checkpointSize = size;
                    status = 1;
                }
                else if(status == 1) {
                    chunkWriter.write(data.toByteArray());
                    data.reset();

                    consume = service.getSize();
                    if(lastRead != consume) {
                        lastRead = consume;
                        timeout = 0;
                    }
                    else if(timeout++ > 10) {
                        state = statusOverflow;
                        break;
                    }
                    checkpointSupply = supply;
                    checkpointOffset = offset;
                    checkpointSize = size;
                }

                Log2.log(AudioTags.TAG, supply + "/" + consume);
                // consume is refreshed before the report so listeners see the latest player
                // position, and again before the loaded check.
                consume = service.getSize();
                state = statusOk;
                statusListener.onStatus(
                    StreamEvent.STREAMING,
                    StreamState.ONGOING,
                    new Object[]{
                        length,
                        supply,
                        consume,
                        state
                    }
                );
                consume = service.getSize();
                if(!service.isLoaded()) {
                    Log2.log(AudioTags.TAG, "Playering stop");
                    state = statusPlaybackStopped;
                    break;
                }
            }

            // Only a loop that ran to size 0 without a break gets here. It flushes any remainder
            // and then writes an empty array, the same final write the other branch makes.
            if(state == statusOk) {
                Log2.log(AudioTags.TAG, "%%%%%%%%%%%%%%%%%%%%%% lengh=" + size);
                if(data.size() > 0) {
                    Log2.log(AudioTags.TAG, "&&&&&&&&&&&&&&&&&&&&&&&&&& data.size=" + data.size());
                    chunkWriter.write(data.toByteArray());
                }
                Log2.log(AudioTags.TAG, "End supplyer");
                chunkWriter.write(new byte[0]);

                // wait for the player to drain
                int lastConsume = consume;
                int stalls = 0;
                // Polls every 500 ms until the player unloads. The 22nd unchanged poll in a row,
                // after 21 sleeps or about 10.5 s, ends with statusTimeout.
                while(service.isLoaded()) {
                    consume = service.getSize();

                    if(lastConsume != consume) {
                        Log2.log(AudioTags.TAG, "total=" + length + ", supply=" + supply + ", consume=" + consume);
                        statusListener.onStatus(
                            StreamEvent.STREAMING,
                            StreamState.ONGOING,
                            new Object[]{
                               length,
                               supply,
                               consume,
                               statusOk
                           }
                       );
                        stalls = 0;
                        lastConsume = consume;
                    }
                    else if(stalls++ > 20) {
                        Log2.log(AudioTags.TAG, "C>20");
                        state = statusTimeout;
                        break;
                    }

                    Thread.sleep(500);
                }

                consume = service.getSize();
            }
            else {
                chunkWriter.write(new byte[0]);
            }

            data.close();
        }
        catch(ProtocolException e) {
            // Setting state before returning lets the finally block report this code with END.
            state = statusPlayerError;
            Log2.log(AudioTags.TAG, e);
            return false;
        }
        catch(IOException e) {
            state = statusIoError;
            Log2.log(AudioTags.TAG, e);
            return false;
        }
        catch(InterruptedException e) {
            state = statusInterrupted;
            Log2.log(AudioTags.TAG, e);
            return false;
        }
        catch(HandlerException e) {
            state = statusHandlerError;
            Log2.log(AudioTags.TAG, e);
            return false;
        }
        finally {
            // This runs on every exit, including the early returns before any thread exists, which
            // is why each resource is null-checked. The service is unloaded even after a normal
            // drain, and errors while closing the pipe are ignored.
            Log2.log(AudioTags.TAG, "END: " + length + "/" + supply + "/" + consume);
            statusListener.onStatus(
                StreamEvent.STREAMING,
                StreamState.END,
                new Object[]{
                    length,
                    supply,
                    consume,
                    state
                }
            );
            if(chunkWriter != null) {
                chunkWriter.interrupt();
            }
            if(service != null) {
                service.unload();
            }
            if(pipedOutputStream != null) {
                try {
                    pipedOutputStream.close();
                }
                catch(Exception ex) {}
            }
        }

        // Callers learn stopped, overflow or timeout outcomes only from the END state, since all
        // of them return true.
        return true;
    }

}
