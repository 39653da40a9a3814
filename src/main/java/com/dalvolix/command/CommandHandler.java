/*
 * Base for outgoing commands. dispatch sends the command packet in two steps, reads a status byte
 * after each, and turns the known status values into exception replies before passing the final
 * status to the subclass's handleReply. handle wraps the input in a TimeoutInputStream and an
 * OwnerStream, so every read by dispatch and by the subclass goes through the timeout wrapper. A
 * timeout chains a new Cleaner onto the channel and replies ProtocolException, and a false result
 * from dispatch is reported as NoResponseException.
 */
package com.dalvolix.command;

import com.dalvolix.connection.ChainHandler;
import com.dalvolix.connection.Channel;
import com.dalvolix.protocol.connection.NonBlockingTimeoutException;
import com.dalvolix.protocol.core.BadCommandException;
import com.dalvolix.protocol.core.BusyException;
import com.dalvolix.protocol.core.NoResponseException;
import com.dalvolix.protocol.core.NotAuthorizedException;
import com.dalvolix.protocol.core.ProtocolException;
import com.dalvolix.protocol.core.UnknownCommandException;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.IOException;
import java.io.InputStream;

public abstract class CommandHandler extends ProtocolBase implements ChainHandler
{
    private final String tag = getClass().getSimpleName();
    /**
     * The second status byte read by doReadCommandByte, or 0 when that read is turned off.
     */
    protected byte lastCommand = 0;
    private boolean readCommandByte = true;
    private boolean streaming = false;

    protected CommandHandler(byte cmdcode)
    {
        super(cmdcode);
    }

    /**
     * When command-byte reading is off, returns 0 without touching the stream, so handleReply sees
     * a success code; otherwise returns the raw int from read, where -1 means end of stream.
     */
    private int doReadCommandByte(InputStream inputStream) throws IOException
    {
        int readData = 0;
        if (readCommandByte)
        {
            readData = inputStream.read();
            lastCommand = (byte) readData;

        }
        else
        {
            lastCommand = 0;
        }
        return readData;
    }

    private boolean dispatch(Channel connection, ServiceStream serviceStream) throws IOException
    {
        // The first packet byte is sent before streaming is checked; in streaming mode nothing is
        // flushed or read here and processStreaming takes over.
        serviceStream.getOutput().write(packet[0]);
        if (isStreaming())
        {
            return processStreaming(connection, serviceStream);

        }
        else
        {
            serviceStream.getOutput().flush();
            int readData = serviceStream.getInput().read();
            // Int -1 is end of stream, while the byte checks below test the value received: a
            // received 0xFF arrives as int 255 and matches (byte) -1 as not authorized, not as end
            // of stream.
            if (readData == -1)
            {
                return false;

            }
            else if ((byte) readData == -2)
            {
                return connection.reply(new BusyException());

            }
            else if ((byte) readData == -1)
            {
                return connection.reply(new NotAuthorizedException());

            }
            else if ((byte) readData == -3)
            {
                // Besides replying BadCommandException, status -3 chains a Cleaner onto the
                // channel so the link gets drained and probed.
                Log2.log(tag, "Bad Command");
                Log2.log(tag, "@@@@@@@@@@@@@@@ Enabling Cleaner @@@@@@@@@@@@@@@");
                connection.chain(new Cleaner());
                return connection.reply(new BadCommandException());

            }
            else if ((byte) readData == -6)
            {
                // Status -6 goes to rejectCommand, which subclasses may override; the default
                // replies UnknownCommandException.
                return rejectCommand(connection, serviceStream);
            }
            else
            {
                // Any other first status, including 0, counts as acceptance: the rest of the
                // packet is sent and a second status read; with a one-byte packet the first status
                // goes straight to handleReply.
                if (packet.length > 1)
                {
                    serviceStream.getOutput().write(packet, 1, packet.length - 1);
                    serviceStream.getOutput().flush();
                    // Only end of stream and busy are checked on the second status; any other
                    // value, or 0 when command-byte reading is off, is handed to handleReply.
                    readData = doReadCommandByte(serviceStream.getInput());
                    if (readData == -1)
                    {
                        return false;

                    }
                    else if ((byte) readData == -2)
                    {
                        return connection.reply(new BusyException());
                    }
                }
            }
            return handleReply((byte) readData, connection, serviceStream);
        }
    }

    /**
     * Subclasses interpret the final status rc and reply on the channel themselves; a false return
     * makes handle also reply NoResponseException.
     */
    protected abstract boolean handleReply(byte rc, Channel channel, ServiceStream serviceStream) throws IOException;

    @Override
    public final boolean handle(Channel connection, ServiceStream serviceStream) throws IOException
    {
        boolean r = false;
        try
        {
            TimeoutInputStream timeoutInputStream = new TimeoutInputStream(this,
                    serviceStream.getInput());
            r = dispatch(connection, new OwnerStream(this,
                    timeoutInputStream, serviceStream));
            if (!r)
            {
                connection.reply(new NoResponseException());
            }
        }
        catch (NonBlockingTimeoutException e)
        {
            Log2.log(tag, "Non Blocking Timeout");
            Log2.log(tag, "@@@@@@@@@@@@@@@ Enabling Cleaner @@@@@@@@@@@@@@@");
            connection.chain(new Cleaner());
            r = connection.reply(new ProtocolException());
        }
        catch (IOException e)
        {
            // I/O failures pass through unchanged, while any other exception becomes a plain
            // IOException with no cause attached.
            throw e;
        }
        catch (Exception e)
        {
            throw new IOException();
        }
        return r;
    }

    protected final void setStreaming(boolean streaming)
    {
        this.streaming = streaming;
    }

    protected final void setCommandByteEnabled(boolean enabled)
    {
        readCommandByte = enabled;
    }

    protected boolean rejectCommand(Channel connection, ServiceStream serviceStream)
    {
        return connection.reply(new UnknownCommandException());
    }

    /**
     * Only reached after setStreaming(true); this default does nothing and reports success.
     */
    protected boolean processStreaming(Channel connection, ServiceStream serviceStream) throws IOException
    {
        return true;
    }

    protected final boolean isStreaming()
    {
        return streaming;
    }
}
