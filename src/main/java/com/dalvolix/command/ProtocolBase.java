package com.dalvolix.command;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of both sides of a command: the request packet and the helpers that move bytes on the link.
 * The packet starts with the code; parameters follow big-endian (int 4 bytes, byte and boolean 1),
 * so that the packet has the request length that Opcode registers for the code.
 */
public abstract class ProtocolBase
{
    protected byte[] packet;
    private ByteArrayOutputStream params;

    protected ProtocolBase(int code)
    {
        packet = new byte[]{(byte) code};
    }

    protected final void beginParams()
    {
        params = new ByteArrayOutputStream(Opcode.fromCode(packet[0]).getRequestLength());
        params.write(packet[0]);
    }

    protected final void putInt(int value)
    {
        params.write(value >>> 24);
        params.write(value >>> 16);
        params.write(value >>> 8);
        params.write(value);
    }

    protected final void putByte(byte value)
    {
        params.write(value);
    }

    protected final void putBoolean(boolean value)
    {
        params.write(value ? 1 : 0);
    }

    protected final void endParams()
    {
        packet = params.toByteArray();
        params = null;
    }

    protected final String getCommandName()
    {
        return Opcode.fromCode(packet[0]).getName();
    }

    /**
     * Reads exactly len bytes into b from index 0.
     *
     * @return len, or -1 if the stream ended first.
     */
    protected final int readFully(InputStream in, byte[] b, int len) throws IOException
    {
        return readRange(in, b, 0, len);
    }

    /**
     * Reads exactly len bytes into b from index off.
     *
     * @return len, or -1 if the stream ended first.
     */
    protected final int readRange(InputStream in, byte[] b, int off, int len) throws IOException
    {
        int done = 0;
        while (done < len)
        {
            int n = in.read(b, off + done, len - done);
            if (n < 0)
            {
                return -1;
            }
            done += n;
        }
        return len;
    }

    /**
     * Copies len bytes from the link to out.
     *
     * @return len, or -1 on timeout (NonBlockingTimeoutException), end of the link or a failing
     * out; the rest of the reply is then left on the link.
     */
    protected final int receiveData(InputStream in, OutputStream out, int len)
    {
        byte[] buffer = new byte[4096];
        int done = 0;
        try
        {
            while (done < len)
            {
                int n = in.read(buffer, 0, Math.min(buffer.length, len - done));
                if (n < 0)
                {
                    return -1;
                }
                out.write(buffer, 0, n);
                done += n;
            }
            out.flush();
        }
        catch (IOException e)
        {
            return -1;
        }
        return len;
    }

    /**
     * Sends len bytes of in to the link, blockSize bytes at a time (-1 for 1024), telling the
     * callback after each block.
     *
     * @return len; -1 if in ended first; -2 if the callback stopped the transfer.
     */
    protected final int sendData(InputStream in, OutputStream out, int len, int blockSize,
            Callback callback) throws IOException
    {
        byte[] buffer = new byte[blockSize > 0 ? blockSize : 1024];
        int done = 0;
        while (done < len)
        {
            int n = in.read(buffer, 0, Math.min(buffer.length, len - done));
            if (n < 0)
            {
                return -1;
            }
            out.write(buffer, 0, n);
            done += n;
            if (callback != null && !callback.onProgress(done, len))
            {
                return -2;
            }
        }
        return len;
    }
}
