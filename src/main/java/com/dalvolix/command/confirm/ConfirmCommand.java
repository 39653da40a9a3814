/*
 * Sends a token as one int parameter with command byte 0, reads no payload, and posts true when
 * the return code is 0 and false otherwise.
 */
package com.dalvolix.command.confirm;

import com.dalvolix.command.CommandHandler;
import com.dalvolix.connection.Channel;
import com.dalvolix.service.ServiceStream;

public final class ConfirmCommand extends CommandHandler {
    public ConfirmCommand(int token) {
        super((byte) 0);
        beginParams();
        putInt(token);
        endParams();
    }

    @Override
    protected final boolean handleReply(byte rc, Channel channel, ServiceStream serviceStream) {
        return channel.postResult(Boolean.valueOf(rc == 0));
    }
}
