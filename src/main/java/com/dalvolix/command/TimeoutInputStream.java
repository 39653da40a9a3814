/*
 * Wraps a stream so that reads do not block. Each read first polls available() every 5 ms until
 * bytes arrive or the timeout passes. It then reads no more than is available, so a read may
 * return fewer bytes than asked and callers must loop.
 */
package com.dalvolix.command;

import com.dalvolix.protocol.connection.NonBlockingTimeoutException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Reads only what is available, waiting for it at most the given time, so that a silent link
 * never blocks a command: NonBlockingTimeoutException is thrown instead.
 */
public class TimeoutInputStream extends InputStream
{
    final ProtocolBase owner;
    private final InputStream in;
    private final long timeoutMillis;

    /**
     * Waits up to 10 seconds.
     */
    public TimeoutInputStream(ProtocolBase owner, InputStream in)
    {
        this(owner, in, 10);
    }

    public TimeoutInputStream(ProtocolBase owner, InputStream in, int seconds)
    {
        this.owner = owner;
        this.in = in;
        // Multiplying by 1000L keeps the product a long.
        timeoutMillis = seconds * 1000L;
    }

    private void await() throws IOException
    {
        long start = System.currentTimeMillis();
        while (in.available() <= 0)
        {
            if (System.currentTimeMillis() - start >= timeoutMillis)
            {
                // Thrown when no byte arrived within timeoutMillis.
                throw new NonBlockingTimeoutException();
            }
            try
            {
                Thread.sleep(5);
            }
            catch (InterruptedException e)
            {
                // An interrupt during the wait surfaces as an I/O error, which ends the read.
                throw new InterruptedIOException();
            }
        }
    }

    @Override
    public int read() throws IOException
    {
        await();
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        if (len == 0)
        {
            // A zero-length read returns at once, without waiting for data.
            return 0;
        }
        await();
        // Capping len at available() keeps the underlying read from blocking.
        return in.read(b, off, Math.min(len, in.available()));
    }

    @Override
    public int available() throws IOException
    {
        return in.available();
    }
}
