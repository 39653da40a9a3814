package com.dalvolix.command.area;

import com.dalvolix.command.StreamCommand;
import com.dalvolix.command.area.transfer.ReceiveAreaCommand;
import com.dalvolix.connection.Channel;
import com.dalvolix.protocol.core.CommandException;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.OutputStream;

public final class LegacyGetAreaCommand extends StreamCommand {

    public LegacyGetAreaCommand(int addrBase, int length, OutputStream outputStream)
            throws CommandException {
        super(addrBase, length, outputStream, (byte) 3);
    }

    @Override
    protected boolean handleRejected(Channel channel, ServiceStream serviceStream) {
        // Issues the read again as ReceiveAreaCommand type 1 and runs it on a separate thread.
        Log2.log(tag, "onDeprecated, call GetAreaData 1 instead.");
        ReceiveAreaCommand receiveAreaCmd = null;
        // File transfer uses the constructor without a stream, so the data goes to a temporary
        // file. Otherwise the caller's output is used, and a CommandException makes handleRejected
        // return false.
        if (usesFileTransfer()) {
            receiveAreaCmd =
                    new ReceiveAreaCommand((byte) 1, getAddress(), getLength());
        } else {
            try {
                receiveAreaCmd =
                        new ReceiveAreaCommand((byte) 1, getAddress(), getLength(), getOutput());
            } catch (CommandException e) {
                return false;
            }
        }
        return startAsync(receiveAreaCmd, channel);
    }
}
