/*
 * Asks for a maximum play time: the timeout is packed as an int parameter, a zero status is
 * followed by a two-byte signed value replied as an Integer, and any other status replies -1.
 */
package com.dalvolix.command;

import com.dalvolix.connection.Channel;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.IOException;

public abstract class MaxPlayTimeCommand extends CommandHandler
{

    private final String tag = getClass().getSimpleName();

    protected MaxPlayTimeCommand(int timeout, byte cmdCode)
    {
        super(cmdCode);
        beginParams();
        putInt(timeout);
        endParams();
    }

    @Override
    protected final boolean handleReply(byte rc, Channel channel, ServiceStream serviceStream) throws IOException
    {
        boolean r = false;
        if (rc == 0)
        {
            // Two bytes, big-endian signed value.
            int val = serviceStream.getInput().read();
            if (val != -1)
            {
                // Example: bytes 0xFF then 0xFE give temp 0xFFFE, and the short cast makes it -2;
                // bytes 0x01 then 0x2C give 300. If the stream ends after either byte, no reply is
                // sent and false is returned.
                int temp = val << 8 & 0xFF00;
                val = serviceStream.getInput().read();
                if (val != -1)
                {
                    temp |= val & 0xFF;
                    short mpt = (short) temp;
                    Log2.log(tag, "Max Play Time=" + mpt);
                    r = channel.reply(new Integer(mpt));
                }
            }
        }
        else
        {
            r = channel.reply(new Integer(-1));
        }
        return r;
    }
}
