/*
 * Reads a 4-byte integer: on return code 0 it reads four bytes and posts them as an Integer
 * converted with Endianness.B2B; otherwise it posts -1.
 */
package com.dalvolix.command.area;

import com.dalvolix.command.CommandHandler;
import com.dalvolix.connection.Channel;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.ByteUtils;
import com.dalvolix.util.Endianness;

import java.io.IOException;
import java.io.InputStream;

public final class ReadIntCommand extends CommandHandler {
    public ReadIntCommand() {
        super((byte) 4);
    }

    @Override
    protected final boolean handleReply(byte rc, Channel channel, ServiceStream serviceStream)
            throws IOException {
        InputStream is = serviceStream.getInput();
        if (rc == 0) {
            byte[] intVal = new byte[4];
            // If readFully reports a negative count, the method returns false and posts nothing.
            if (readFully(is, intVal, 4) < 0) {
                return false;
            }
            return channel.postResult(new Integer(ByteUtils.toInt(intVal, Endianness.B2B)));
        }
        return channel.postResult(Integer.valueOf(-1));
    }
}
