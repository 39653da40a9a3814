/*
 * Base for commands that write a block of data to a device area. The constructor sends the address
 * and length as parameters. handleReply then reads an erase time, waits for an erase status,
 * streams the data with sendData and waits for a final status before posting a Boolean to the
 * channel. Subclasses implement dispatch, which rejectCommand tries first, and can use startAsync
 * to hand the work to another command built from the stored address, length, source and callback.
 */
package com.dalvolix.command;

import com.dalvolix.connection.Channel;
import com.dalvolix.connection.Endpoint;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AreaDataCommand extends CommandHandler {
    /**
     * Log tag is taken from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String tag = getClass().getSimpleName();
    /**
     * Read as either a File or an InputStream; handleReply and the accessors below branch on its
     * runtime type.
     */
    private Object source;
    private int length;
    private int address;
    private Callback callback;

    /**
     * Same as the five-argument constructor with a null callback.
     */
    protected AreaDataCommand(InputStream inputStream, int addrBase, int length, byte command) {
        this(inputStream, addrBase, length, command, null);
    }

    protected AreaDataCommand(InputStream inputStream, int addrBase, int length, byte command,
            Callback callback) {
        super(command);
        beginParams(); // begin param
        putInt(addrBase); // address_to_store
        putInt(length); // data_length
        endParams(); // end param

        this.source = inputStream;
        this.length = length;
        this.address = addrBase;
        this.callback = callback;
    }

    @Override
    protected final boolean handleReply(byte rc, Channel channel, ServiceStream serviceStream)
            throws IOException {
        boolean posted = false;
        if (rc == 0) {
            InputStream is = serviceStream.getInput();
            // The first reply byte is the erase time in seconds; end of stream returns false and
            // posts nothing.
            int time_to_erase = is.read();
            if (time_to_erase == -1) {
                return posted;
            }
            Log2.log(tag, "Got erase time(sec): "
                    + time_to_erase);

            // Polls available() every 5 ms until a byte arrives or the erase time passes, so a
            // value of 3 gives maxTime 3000 ms and at most about 600 polls; waitTime only counts
            // polls for the log, and an interrupt ends the wait early.
            long startTime = System.currentTimeMillis();
            long maxTime = time_to_erase * 1000;
            int waitTime = 0;

            while (System.currentTimeMillis() - startTime < maxTime) {
                if (is.available() > 0) {
                    break;
                }

                try {
                    Thread.sleep(5);
                } catch (InterruptedException ite) {
                    break;
                }

                waitTime++;
            }

            // This read blocks even if the wait above timed out.
            int status2 = is.read();
            if (status2 == -1) {
                return posted;
            }
            Log2.log(tag, "Got erase status: " + status2 + ", "
                    + waitTime);
            Log2.log(tag, "Start to send data ...");
            // Only an erase status of 0 starts the transfer; any other value falls through to
            // posting false.
            if ((byte) status2 == 0) {
                BufferedInputStream bis = null;
                if (source instanceof File) {
                    bis = new BufferedInputStream(new FileInputStream((File) source));
                } else {
                    bis = new BufferedInputStream((InputStream) source);
                }
                // Closing the buffer also closes the wrapped stream; only a size of -2 posts
                // false, and other negative sizes return false with nothing posted.
                int size = sendData(bis, serviceStream.getOutput(),
                        length, -1, callback);
                if (size < 0) {
                    Log2.log(tag, "send data fail");
                    bis.close();
                    boolean result = false;
                    if (size == -2) {
                        result = channel.postResult(Boolean.valueOf(false));
                    }
                    return result;
                }
                // Flush first so the whole block is sent before the device's final status is
                // awaited.
                serviceStream.getOutput().flush();
                bis.close();

                // wait for the flash status

                startTime = System.currentTimeMillis();
                maxTime = 10000 * 2; // max wait time is 20sec
                waitTime = 0;

                // Same 5 ms polling as the erase wait.
                while (System.currentTimeMillis() - startTime < maxTime) {
                    if (is.available() > 0) {
                        break;
                    }

                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException ite) {
                        break;
                    }
                    waitTime++;
                }

                int status3 = is.read();
                if (status3 == -1) {
                    return posted;
                }
                Log2.log(tag, "Send data final status: "
                        + status3 + ", " + waitTime);
                boolean resultOfFlash = false;
                if ((byte) status3 == 0) {
                    resultOfFlash = true;
                }

                posted = channel.postResult(Boolean.valueOf(resultOfFlash));
                return posted;
            }
        } else {
            Log2.log(tag, "Send data first status: "
                    + rc);
        }
        posted = channel.postResult(Boolean.valueOf(false));
        return posted;
    }

    /**
     * Returns false without starting a thread when submit yields no Endpoint; otherwise a new
     * thread runs DispatchTask with this command, the endpoint and the channel.
     */
    protected final boolean startAsync(CommandHandler cmd, Channel channel) {
        Endpoint endpoint = channel.submit(cmd);
        if (endpoint == null) {
            return false;
        }

        new Thread(new DispatchTask(this, endpoint, channel)).start();
        return true;
    }

    protected abstract boolean dispatch(Channel channel, ServiceStream serviceStream);

    @Override
    protected final boolean rejectCommand(Channel channel, ServiceStream serviceStream) {
        // dispatch gets the first chance, and the inherited rejectCommand runs only when it
        // returns false.
        return dispatch(channel, serviceStream) ? true : super.rejectCommand(channel, serviceStream);
    }

    protected final int getAddress() {
        return address;
    }

    protected final int getLength() {
        return length;
    }

    protected final boolean isFileSource() {
        return source instanceof File;
    }

    /**
     * getFile and getStream exclude each other: each returns null when source is the other kind.
     */
    protected final File getFile() {
        return (isFileSource() ? (File) source : null);
    }

    protected final InputStream getStream() {
        return (isFileSource() ? null : (InputStream) source);
    }

    protected final Callback getCallback() {
        return callback;
    }
}
