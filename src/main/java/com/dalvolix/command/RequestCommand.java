package com.dalvolix.command;

import com.dalvolix.connection.Channel;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.IOException;

/**
 * A command with plain parameters whose reply is a fixed number of bytes. Parameters go out by
 * their type: Integer 4 bytes, Byte and Boolean 1, byte[] as it is. Posts a byte[]: the reply code,
 * then the reply bytes, which follow only when the code is 0.
 */
public final class RequestCommand extends CommandHandler
{
    private final String tag = getClass().getSimpleName();
    private final int replyLength;

    public RequestCommand(byte cmdcode, int replyLength, Object... params)
    {
        super(cmdcode);
        this.replyLength = replyLength;
        if (params.length > 0)
        {
            beginParams();
            for (Object p : params)
            {
                if (p instanceof Integer)
                {
                    putInt((Integer) p);
                }
                else if (p instanceof Boolean)
                {
                    putBoolean((Boolean) p);
                }
                else if (p instanceof Byte)
                {
                    putByte((Byte) p);
                }
                else
                {
                    for (byte b : (byte[]) p)
                    {
                        putByte(b);
                    }
                }
            }
            endParams();
        }
    }

    @Override
    protected boolean handleReply(byte rc, Channel channel, ServiceStream serviceStream) throws IOException
    {
        byte[] reply = new byte[rc == 0 ? 1 + replyLength : 1];
        reply[0] = rc;
        if (reply.length > 1 && readRange(serviceStream.getInput(), reply, 1, replyLength) < 0)
        {
            // A reply cut short leaves the link state unknown, as in StreamCommand.
            Log2.log(tag, getCommandName() + " reply cut short");
            channel.chain(new Cleaner());
            return channel.reply(null);
        }
        return channel.reply(reply);
    }
}
