/*
 * Base for commands whose successful reply is a size-prefixed block saved to a temporary file.
 * handleReply reads a four-byte size, copies that many bytes into the file and replies with the
 * file. If the copy fails, it chains a Cleaner and, up to five times, reissues a copy of the
 * command on a new endpoint served by a RetryTask thread. invoke waits on an endpoint and maps
 * connection failures to protocol exceptions.
 */
package com.dalvolix.command;

import com.dalvolix.connection.Channel;
import com.dalvolix.protocol.connection.ConnectionException;
import com.dalvolix.protocol.connection.DisconnectException;
import com.dalvolix.connection.Endpoint;
import com.dalvolix.protocol.core.HandlerException;
import com.dalvolix.protocol.core.NoResponseException;
import com.dalvolix.protocol.core.ProtocolException;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.ByteUtils;
import com.dalvolix.util.Endianness;
import com.dalvolix.util.FileUtils;
import com.dalvolix.util.Log2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class RetryingCommand extends CommandHandler
{
    protected final int timeout;
    final String tag = getClass().getSimpleName();
    /**
     * Number of retries before this instance; handleReply gives each reissued command the
     * incremented value, so the count carries along the chain.
     */
    private int retries = 0;

    protected RetryingCommand(int timeout, byte cmdcode)
    {
        super(cmdcode);
        this.timeout = timeout;
        beginParams();
        putInt(timeout);
        endParams();
    }

    protected abstract RetryingCommand copy();

    /**
     * Waits using the timeout argument, not the field; a null endpoint means no response.
     * Connection loss maps to NoResponseException and a disconnect to ProtocolException,
     * HandlerException passes through, and any other exception becomes a HandlerException with its
     * message.
     */
    Object invoke(Endpoint e, long timeout) throws Throwable
    {
        try
        {
            if (e == null)
            {
                throw new NoResponseException();
            }
            return e.receive(timeout);

        }
        catch (HandlerException he)
        {
            throw he;

        }
        catch (ConnectionException conne)
        {
            throw new NoResponseException();

        }
        catch (DisconnectException discon)
        {
            throw new ProtocolException();

        }
        catch (Exception ex)
        {
            throw new HandlerException(ex.getMessage());
        }
    }

    @Override
    protected final boolean handleReply(byte rc, final Channel channel, ServiceStream serviceStream) throws IOException
    {
        final InputStream inputStream = serviceStream.getInput();
        boolean r;
        if (rc == 0)
        {
            byte[] sizeArray = new byte[4];
            if (readFully(inputStream, sizeArray, 4) < 0)
            {
                r = false;
            }
            else
            {
                // The size comes from the four bytes through ByteUtils.toInt with Endianness.B2B.
                int size = ByteUtils.toInt(sizeArray, Endianness.B2B);
                File f = FileUtils.createTempFile();
                OutputStream fileOutputStream = new BufferedOutputStream(new FileOutputStream(f),
                        8192);
                if (receiveData(inputStream, fileOutputStream, size) < 0)
                {
                    Log2.log(tag, "@@@@@@@@@@@@@@@ Enabling Cleaner @@@@@@@@@@@@@@@");
                    channel.chain(new Cleaner());
                    // Example: the first command has retries 0, its copy gets 1, and so on; when a
                    // copy with 5 fails it replies null, so at most five reissues follow the first
                    // transfer.
                    if (retries < 5)
                    {
                        Log2.log(tag, "Timeout, Try Again");
                        RetryingCommand command = copy();
                        command.retries = ++retries;
                        Endpoint e = channel.openEndpoint(command);
                        // Returns true without replying here; the partial file is closed and
                        // deleted, since the reissued command creates its own file in handleReply.
                        new Thread(new RetryTask(this, e, channel)).start();
                        fileOutputStream.close();
                        f.delete();
                        r = true;

                    }
                    else
                    {
                        fileOutputStream.close();
                        f.delete();
                        r = channel.reply(null);
                    }
                }
                else
                {
                    fileOutputStream.close();
                    r = channel.reply(f);
                }
            }
        }
        else
        {
            r = channel.reply(null);
        }
        return r;
    }
}
