/*
 * Sends one boolean parameter with command byte 0x34 and posts a Boolean that is true only for
 * return code 0; no reply payload is read.
 */
package com.dalvolix.command.flag;

import com.dalvolix.command.CommandHandler;
import com.dalvolix.connection.Channel;
import com.dalvolix.service.ServiceStream;

public final class FlagCommand extends CommandHandler {

    public FlagCommand(boolean value) {
        super((byte) 0x34);
        beginParams();
        putBoolean(value);
        endParams();
    }

    @Override
    protected final boolean handleReply(byte rc, Channel channel, ServiceStream serviceStream) {
        boolean result = false;
        if (rc == 0) {
            result = true;
        }
        return channel.postResult(Boolean.valueOf(result));
    }
}
