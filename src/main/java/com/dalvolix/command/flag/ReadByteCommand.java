/*
 * Reads one byte at a two-part address with command byte 0x60, posting it as an Integer from 0 to
 * 255 on return code 0 and -1 otherwise.
 */
package com.dalvolix.command.flag;

import com.dalvolix.command.CommandHandler;
import com.dalvolix.connection.Channel;
import com.dalvolix.service.ServiceStream;

import java.io.IOException;
import java.io.InputStream;

public final class ReadByteCommand extends CommandHandler {
    public ReadByteCommand(byte addrH, byte addrL) {
        super((byte) 0x60);
        beginParams();
        // The low address byte is written before the high one.
        putByte(addrL);
        putByte(addrH);
        endParams();
    }

    @Override
    protected final boolean handleReply(byte rc, Channel channel, ServiceStream serviceStream)
            throws IOException {
        boolean result = false;
        InputStream is = serviceStream.getInput();
        if (rc == 0) {
            int flagByte = is.read();
            // End of stream returns false and posts nothing.
            if (flagByte == -1) {
                return result;
            }
            // Masking with 0xFF keeps the posted value in 0..255.
            result = channel.postResult(Integer.valueOf(flagByte & 0xFF));
        } else {
            result = channel.postResult(Integer.valueOf(-1));
        }
        return result;
    }
}
