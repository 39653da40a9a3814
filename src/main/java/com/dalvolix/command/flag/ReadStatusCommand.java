/*
 * A streaming command with byte 0x35 whose data is handled in processStreaming: each call reads
 * one byte and posts its low five bits as an Integer.
 */
package com.dalvolix.command.flag;

import com.dalvolix.command.CommandHandler;
import com.dalvolix.connection.Channel;
import com.dalvolix.service.ServiceStream;

import java.io.IOException;
import java.io.InputStream;

public final class ReadStatusCommand extends CommandHandler {
    public ReadStatusCommand() {
        super((byte) 0x35);
        setStreaming(true);
    }

    @Override
    protected final boolean handleReply(byte rc, Channel channel, ServiceStream serviceStream) {
        // The return code is ignored here; the data arrives through processStreaming.
        return true;
    }

    @Override
    protected boolean processStreaming(Channel channel, ServiceStream serviceStream)
            throws IOException {
        InputStream is = serviceStream.getInput();
        int buttonBits = is.read();
        if (buttonBits == -1) {
            return false;
        }
        // Masking with 0x1f keeps bits 0 to 4, so a read of 0xE5 posts 5.
        return channel.postResult(new Integer(buttonBits & 0x1f));
    }
}
