/*
 * Requests a block of a device area with command byte 19 and reads length bytes of reply after
 * return code 0. Without an output stream the bytes go to a new temporary file, and that File is
 * posted, or null on failure. With an output stream they are written there and a Boolean is
 * posted. Either way, a failed receive submits a Cleaner to the channel before the result is
 * posted.
 */
package com.dalvolix.command.area.transfer;

import com.dalvolix.command.Cleaner;
import com.dalvolix.command.CommandHandler;
import com.dalvolix.connection.Channel;
import com.dalvolix.protocol.core.CommandException;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.FileUtils;
import com.dalvolix.util.Log2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ReceiveAreaCommand extends CommandHandler {
    /**
     * Null selects file mode; handleReply checks it to choose writeToFile or writeToStream.
     */
    private final OutputStream output;
    private final int length;
    private final String tag = getClass().getSimpleName();

    public ReceiveAreaCommand(byte retrieveType, int address, int length) {
        super((byte) 19);
        beginParams();
        // The header order is the constant, address, length, then the retrieve type as one byte.
        // Both constructors write the same order.
        putInt(688134456);
        putInt(address);
        putInt(length);
        putByte(retrieveType);
        endParams();
        this.output = null;
        this.length = length;
    }

    public ReceiveAreaCommand(byte retrieveType, int address, int length, OutputStream output)
            throws CommandException {
        super((byte) 19);
        // A null output throws CommandException instead of falling back to file mode.
        if (output != null) {
            this.output = output;
            this.length = length;
            beginParams();
            putInt(688134456);
            putInt(address);
            putInt(length);
            putByte(retrieveType);
            endParams();
            return;
        }
        throw new CommandException();
    }

    private boolean writeToFile(byte rc, Channel channel, InputStream is, OutputStream os)
            throws IOException {
        boolean result;
        if (rc == 0) {
            // A new temporary file is made for each successful reply, buffered in 8192-byte
            // chunks; on a negative receiveData result the file is closed but null is posted, so
            // the partial file is not handed out.
            File file = FileUtils.createTempFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), 8192);
            int readSize = receiveData(is, bos, length);
            if (readSize < 0) {
                bos.close();
                Log2.log(tag, getCommandName() + "Return Code =" + rc
                        + ", receiving data timeout or disconnected");
                Log2.log(tag, "@@@@@@@@@@@@@@@ Enabling Cleaner @@@@@@@@@@@@@@@");
                channel.submit(new Cleaner());
                result = channel.postResult(null);
            } else {
                bos.close();
                // The stream is closed before the File is posted, so its buffered bytes are
                // written first.
                result = channel.postResult(file);
            }
        } else {
            Log2.log(tag, getCommandName() + "Return Code =" + rc);
            result = channel.postResult(null);
        }
        return result;
    }

    private boolean writeToStream(byte rc, Channel channel, InputStream is, OutputStream os)
            throws IOException {
        boolean result;
        if (rc == 0) {
            // The caller keeps ownership of output: it is neither flushed nor closed here.
            if (receiveData(is, output, length) < 0) {
                Log2.log(tag, "@@@@@@@@@@@@@@@ Enabling Cleaner @@@@@@@@@@@@@@@");
                channel.submit(new Cleaner());
                result = channel.postResult(new Boolean(false));
            } else {
                result = channel.postResult(new Boolean(true));
            }
        } else {
            Log2.log(tag, getCommandName() + "Return Code =" + rc);
            // A nonzero return code posts false without reading any data.
            result = channel.postResult(new Boolean(false));
        }
        return result;
    }

    @Override
    protected final boolean handleReply(byte rc, Channel channel, ServiceStream serviceStream)
            throws IOException {
        InputStream is = serviceStream.getInput();
        OutputStream os = serviceStream.getOutput();
        return output == null ? writeToFile(rc, channel, is, os) : writeToStream(rc, channel, is, os);
    }
}
