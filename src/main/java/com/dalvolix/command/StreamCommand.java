/*
 * Base for read commands that fetch length bytes starting at address, either into a
 * caller-supplied stream or into a temporary file. The packet carries the command code, address
 * and length. handleReply checks the status and routes the data by usesFileTransfer, replying with
 * a File or null in file mode and with Boolean true or false in stream mode. A receive failure in
 * either mode chains a Cleaner onto the channel, and handleRejected lets a subclass take over a -6
 * status before the default rejection.
 */
package com.dalvolix.command;

import com.dalvolix.connection.Channel;
import com.dalvolix.connection.Endpoint;
import com.dalvolix.protocol.core.CommandException;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.FileUtils;
import com.dalvolix.util.Log2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamCommand extends CommandHandler
{
    protected final String tag = getClass().getSimpleName();
    private final int address;
    private final OutputStream output;
    private final int length;

    protected StreamCommand(int address, int length, OutputStream out, byte cmdcode) throws CommandException
    {
        super(cmdcode);
        // A null output is rejected with CommandException before any field is set.
        if (out == null)
        {
            throw new CommandException();
        }
        output = out;
        this.length = length;
        this.address = address;
        // Packet layout is the command code, then address, then length, in that order.
        beginParams();
        putInt(address);
        putInt(length);
        endParams();
    }

    /**
     * Copies length bytes into a new temp file; a failed receive replies null, and success replies
     * with the file.
     */
    private boolean receiveToFile(byte rc, Channel channel, InputStream inputStream, OutputStream outputStream) throws IOException
    {
        boolean r = false;
        if (rc == 0)
        {
            File f = FileUtils.createTempFile();
            OutputStream fileOutputStream = new BufferedOutputStream(new FileOutputStream(f),
                    8192);
            if (receiveData(inputStream, fileOutputStream, length) < 0)
            {
                fileOutputStream.close();
                Log2.log(tag, getCommandName()+"Return Code ="+rc+", receiving data timeout or disconnected");
                Log2.log(tag, "@@@@@@@@@@@@@@@ Enabling Cleaner @@@@@@@@@@@@@@@");
                channel.chain(new Cleaner());
                r = channel.reply(null);
            }
            else
            {
                // Closing before replying flushes the 8192-byte buffer, so the replied file holds
                // everything receiveData wrote.
                fileOutputStream.close();
                r = channel.reply(f);
            }
        }
        else
        {
            Log2.log(tag, getCommandName()+"Return Code ="+rc);
            r = channel.reply(null);
        }
        return r;
    }

    private boolean receiveToStream(byte rc, Channel channel, InputStream inputStream, OutputStream outputStream) throws IOException
    {
        boolean r;
        if (rc == 0)
        {
            // The caller's stream is written to but not closed here; the Boolean reply only says
            // whether receiveData succeeded.
            if (receiveData(inputStream, output, length) < 0)
            {
                Log2.log(tag, "@@@@@@@@@@@@@@@ Enabling Cleaner @@@@@@@@@@@@@@@");
                channel.chain(new Cleaner());
                r = channel.reply(new Boolean(false));
            }
            else
            {
                r = channel.reply(new Boolean(true));
            }
        }
        else
        {
            Log2.log(tag, getCommandName()+"Return Code ="+rc);
            r = channel.reply(new Boolean(false));
        }
        return r;
    }

    @Override
    protected final boolean handleReply(byte rc, Channel channel, ServiceStream serviceStream) throws IOException
    {
        InputStream inputStream = serviceStream.getInput();
        OutputStream outputStream = serviceStream.getOutput();
        return usesFileTransfer() ?
                receiveToFile(rc, channel, inputStream, outputStream) :
                receiveToStream(rc, channel, inputStream, outputStream);
    }

    protected final boolean startAsync(CommandHandler handler, Channel connection)
    {
        // Returns false when the channel gives no endpoint; otherwise the ReceiveTask runs on its
        // own thread and this returns true at once.
        Endpoint e = connection.openEndpoint(handler);
        if (e == null)
        {
            return false;
        }
        else
        {
            new Thread(new ReceiveTask(this, e, connection)).start();
            return true;
        }
    }

    protected abstract boolean handleRejected(Channel connection, ServiceStream stream);

    @Override
    protected final boolean rejectCommand(Channel channel, ServiceStream serviceStream)
    {
        // A -6 status from dispatch arrives here; the subclass gets the first chance, and only
        // when it returns false is UnknownCommandException replied.
        if (handleRejected(channel, serviceStream))
        {
            return true;

        }
        else
        {
            return super.rejectCommand(channel, serviceStream);
        }
    }

    protected final boolean usesFileTransfer()
    {
        // True only when output is null; handleReply uses it to choose between file and stream
        // delivery.
        return (output == null);
    }

    protected final int getLength()
    {
        return length;
    }

    protected final int getAddress()
    {
        return address;
    }

    protected final OutputStream getOutput()
    {
        return output;
    }
}
