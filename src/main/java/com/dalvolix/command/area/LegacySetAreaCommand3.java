/*
 * Legacy area write sent with command byte 0x9 whose dispatch rebuilds it as a type-3
 * SendAreaCommand with the same address, length and source, and runs it through startAsync.
 */
package com.dalvolix.command.area;

import com.dalvolix.command.AreaDataCommand;
import com.dalvolix.command.area.transfer.SendAreaCommand;
import com.dalvolix.connection.Channel;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.InputStream;

public final class LegacySetAreaCommand3 extends AreaDataCommand {
    public LegacySetAreaCommand3(int addrBase, int length, InputStream inputStream) {
        // No callback is taken, so the base stores null.
        super(inputStream, addrBase, length, (byte) 0x9);
    }

    @Override
    protected boolean dispatch(Channel channel, ServiceStream serviceStream) {
        Log2.log(tag, "onDeprecated, call SetAreaData 3 instead.");
        SendAreaCommand sendAreaCmd = null;
        if (isFileSource()) {
            sendAreaCmd = new SendAreaCommand((byte) 3, getFile(), getAddress(), getLength());
        } else {
            sendAreaCmd = new SendAreaCommand((byte) 3, getStream(), getAddress(), getLength());
        }
        // Returns false when the channel's submit yields no endpoint.
        return startAsync(sendAreaCmd, channel);
    }
}
