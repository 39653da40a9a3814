/*
 * Legacy area write sent with command byte 0x2 whose dispatch rebuilds it as a type-1
 * SendAreaCommand with the same address, length, source and callback and runs it through
 * startAsync.
 */
package com.dalvolix.command.area;

import com.dalvolix.command.AreaDataCommand;
import com.dalvolix.command.Callback;
import com.dalvolix.command.area.transfer.SendAreaCommand;
import com.dalvolix.connection.Channel;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.InputStream;

public final class LegacySetAreaCommand1 extends AreaDataCommand {
    public LegacySetAreaCommand1(InputStream inputStream, int addrBase, int length,
            Callback callback) {
        super(inputStream, addrBase, length, (byte) 0x2, callback);
    }

    @Override
    protected boolean dispatch(Channel channel, ServiceStream serviceStream) {
        Log2.log(tag, "onDeprecated, call SetAreaData 1 instead.");
        SendAreaCommand sendAreaCmd = null;
        // Picks the File or InputStream constructor to match the kind of source.
        if (isFileSource()) {
            sendAreaCmd = new SendAreaCommand((byte) 1, getFile(), getAddress(), getLength(),
                    getCallback());
        } else {
            sendAreaCmd = new SendAreaCommand((byte) 1, getStream(), getAddress(), getLength(),
                    getCallback());
        }
        // dispatch reports whether the new command was submitted and its thread started.
        return startAsync(sendAreaCmd, channel);
    }
}
