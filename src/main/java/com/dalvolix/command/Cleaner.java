/*
 * Resynchronizes a link after a protocol error by draining whatever bytes are pending, then
 * sending the same probe twice and comparing the two 10-byte replies. runCleaner drives up to
 * mMaxAttempts rounds of readGarbage followed by two sendProbe calls over a TimeoutInputStream. A
 * non-blocking timeout moves on to the next round, while an I/O or other failure ends the run at
 * once. The outcome goes back through channel.reply as Boolean true or false, and handle feeds
 * runCleaner the service stream's input and output.
 */
package com.dalvolix.command;

import com.dalvolix.connection.ChainHandler;
import com.dalvolix.connection.Channel;
import com.dalvolix.protocol.connection.NonBlockingTimeoutException;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Drains stray bytes from the link and checks that two probe replies match
 * before the link is considered usable again.
 */
public class Cleaner extends ProtocolBase implements ChainHandler
{
    private final String tag = getClass().getSimpleName();
    /**
     * Number of drain-and-probe rounds runCleaner tries before replying false; with 2, a timeout
     * in both rounds gives a failure reply.
     */
    private int mMaxAttempts = 2;
    /**
     * Scratch buffer reused by every readGarbage read; its contents are discarded and only the
     * byte counts are kept.
     */
    private byte[] garbageBuffer = new byte[1024];

    public Cleaner()
    {
        // Code byte handed to ProtocolBase; sendProbe writes the inherited packet array.
        super((byte) 0xFF);
    }

    // Reads whatever is pending until the stream has been idle for ten polls.
    private int readGarbage(InputStream inputStream) throws IOException
    {
        int totalBytesRead = 0;
        int bytesRead;
        // Counts empty polls in total, not in a row: it is never reset when data arrives, so the
        // loop ends after ten 100 ms sleeps, about one second of idle time spread over the whole
        // call.
        int timeoutCount = 0;
        do
        {
            if (inputStream.available() > 0)
            {
                bytesRead = inputStream.read(garbageBuffer);
                if (bytesRead < 0)
                {
                    new IOException();

                }
                else
                {
                    totalBytesRead += bytesRead;
                }
            }
            else
            {
                timeoutCount++;
                try
                {
                    // An interruption is swallowed, so it only shortens this wait and the poll
                    // still counts toward the ten.
                    Thread.sleep(100);

                }
                catch (InterruptedException e)
                {
                }
            }
        }
        while (timeoutCount < 10);
        return totalBytesRead;
    }

    private boolean runCleaner(Channel channel, InputStream inputStream, OutputStream outputStream)
    {
        boolean success = false;
        byte[] r1 = new byte[10];
        byte[] r2 = new byte[10];
        Log2.log(tag, "*************** Cleaner Begin ***************");
        InputStream timeoutInputStream = new TimeoutInputStream(this, inputStream, 3);
        // Post-increment makes attempts 1 in the first round, and the loop stops once it reaches
        // mMaxAttempts, so with 2 there are rounds 1 and 2.
        int attempts = 0;
        ATTEMPTS:
        while (attempts++ < mMaxAttempts)
        {
            try
            {
                // Draining first means the probe reply read next starts after any bytes that were
                // already pending.
                int garbageLength = readGarbage(timeoutInputStream);
                Log2.log(tag, "(" + attempts + ") Got Garbage : " + garbageLength);
                if (sendProbe(channel, timeoutInputStream, outputStream, r1))
                {
                    Log2.log(tag, "R1 : " + r1);
                    if (sendProbe(channel, timeoutInputStream, outputStream, r2))
                    {
                        Log2.log(tag, "R2 : " + r2);
                        // Compares the two 10-byte replies byte by byte; the labelled break on the
                        // first differing byte ends all rounds, not just this one, and falls
                        // through to the failure reply after the loop.
                        for (int i = 0; i < r1.length; i++)
                        {
                            if (r1[i] != r2[i])
                            {
                                Log2.log(tag, "R1!=R2");
                                break ATTEMPTS;
                            }
                        }
                        Log2.log(tag, "*************** Cleaner End (Success)***************");
                        // Success returns whatever channel.reply returns; every failure path
                        // returns success, which is still false.
                        return channel.reply(Boolean.valueOf(true));
                    }
                }

            }
            catch (NonBlockingTimeoutException e)
            {
                // A timeout while draining or probing abandons only this round; the loop tries
                // again while attempts remain.
                Log2.log(tag, "Cleaner : Non Blocking Timeout");
            } catch (IOException e)
            {
                // Any other I/O failure is final: reply false and stop without further rounds.
                channel.reply(Boolean.valueOf(false));
                Log2.log(tag, "*************** Cleaner End (Fail)***************");
                return success;

            }
            catch (Exception e)
            {
                // Unexpected exceptions end the cleaner the same way as I/O failures.
                channel.reply(Boolean.valueOf(false));
                Log2.log(tag, "*************** Cleaner End (Fail)***************");
                return success;

            }
        }
        Log2.log(tag, "*************** Cleaner End (Fail)***************");
        channel.reply(Boolean.valueOf(false));
        return success;
    }

    /**
     * Handshake: write the first packet byte and expect a 0 acknowledgement; if the packet has
     * more bytes, write them and expect another 0; then read 10 reply bytes into r. A nonzero
     * acknowledgement gives false, while end of stream or a failed readFully throws IOException,
     * which runCleaner turns into an immediate failure.
     */
    private boolean sendProbe(Channel channel, InputStream inputStream, OutputStream outputStream, byte[] r) throws IOException
    {

        boolean success = false;
        outputStream.write(packet[0]);
        int value = inputStream.read();
        if (value == -1)
        {
            throw new IOException();
        }
        if (value == 0)
        {
            if (packet.length > 1)
            {
                outputStream.write(packet, 1, packet.length - 1);
                value = inputStream.read();
                if (value == -1)
                {
                    throw new IOException();
                }
                if (value != 0)
                {
                    return success;
                }
            }
            if (readFully(inputStream, r, 10) < 0)
            {
                throw new IOException();
            }
            success = true;
        }
        return success;
    }

    @Override
    public boolean handle(Channel channel, ServiceStream serviceStream)
    {
        return runCleaner(channel, serviceStream.getInput(), serviceStream.getOutput());
    }
}
