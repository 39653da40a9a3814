/*
 * Writes a block of data to a device area with command byte 0x14, taking the data from a File or
 * an InputStream. The constructors write a fixed int, the address, the length and a send-type byte
 * as the header. handleReply reads an erase time in seconds and waits for an erase status byte. It
 * then streams length bytes with sendData, passing the optional callback, flushes, waits up to 20
 * s for a final status and posts a Boolean that is true only when both statuses are 0.
 */
package com.dalvolix.command.area.transfer;

import com.dalvolix.command.Callback;
import com.dalvolix.command.CommandHandler;
import com.dalvolix.connection.Channel;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SendAreaCommand extends CommandHandler {
    /**
     * Set by the constructor to a File or an InputStream; a File is opened as a FileInputStream
     * only when the reply arrives.
     */
    private Object source;
    private int length;
    private Callback callback;
    private final String tag = getClass().getSimpleName();

    /**
     * Delegates with a null callback, as the stream overload does too.
     */
    public SendAreaCommand(byte sendType, File inputFile, int addrBase, int length) {
        this(sendType, inputFile, addrBase, length, null);
    }

    public SendAreaCommand(byte sendType, File inputFile, int addrBase, int length,
            Callback callback) {
        super((byte) 0x14);
        beginParams();
        putInt(688134456);
        putInt(addrBase);
        putInt(length);
        putByte(sendType);
        endParams();
        source = inputFile;
        this.length = length;
        this.callback = callback;
    }

    public SendAreaCommand(byte sendType, InputStream inputStream, int addrBase, int length) {
        this(sendType, inputStream, addrBase, length, null);
    }

    public SendAreaCommand(byte sendType, InputStream inputStream, int addrBase, int length,
            Callback callback) {
        super((byte) 0x14);
        beginParams(); // begin header
        putInt(688134456);
        putInt(addrBase); // address_to_store
        putInt(length); // data_length
        putByte(sendType); // send_type
        endParams(); // end_header

        source = inputStream;
        this.length = length;
        this.callback = callback;
    }

    @Override
    protected final boolean handleReply(byte rc, Channel channel, ServiceStream serviceStream)
            throws IOException {
        InputStream is = serviceStream.getInput();
        OutputStream os = serviceStream.getOutput();
        if (rc == 0) {
            // End of stream on any of the three status reads returns false with no result posted.
            int time_to_erase = is.read();
            if (time_to_erase == -1) {
                return false;
            }
            Log2.log(tag, "Got erase time(sec): "
                    + time_to_erase);

            // Waits at most time_to_erase seconds, polling available() every 5 ms, so a value of 2
            // gives 2000 ms and about 400 polls, counted in waitTime only for logging; an
            // interrupt ends the wait, and the read that follows blocks regardless.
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

            int status2 = is.read();
            if (status2 == -1) {
                return false;
            }
            Log2.log(tag, "Got erase status: " + status2 + ", "
                    + waitTime);
            Log2.log(tag, "Start to send data ...");
            // Any nonzero erase status skips sending and posts false at the end.
            if ((byte) status2 == 0) {
                BufferedInputStream bis = null;
                if (source instanceof File) {
                    bis = new BufferedInputStream(new FileInputStream((File) source));
                } else {
                    bis = new BufferedInputStream((InputStream) source);
                }
                // A negative size means failure; only -2 posts false, and other negative values
                // return false without posting. Closing the buffer also closes the underlying file
                // or caller stream.
                int size = sendData(bis, os, length, -1, callback);
                if (size < 0) {
                    Log2.log(tag, "send data fail");
                    bis.close();
                    boolean result = false;
                    if (size == -2) {
                        result = channel.postResult(Boolean.valueOf(false));
                    }
                    return result;
                }
                // Flush first so all data reaches the device before its final status is awaited.
                os.flush();
                bis.close();

                // wait for the flash status

                startTime = System.currentTimeMillis();
                maxTime = 10000 * 2; // max wait time is 20sec
                waitTime = 0;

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
                    return false;
                }
                Log2.log(tag, "Send data final status: "
                        + status3 + ", " + waitTime);
                boolean resultOfFlash = false;
                // The byte cast keeps the low eight bits, so only a read of 0 counts as success.
                if ((byte) status3 == 0) {
                    resultOfFlash = true;
                }

                return channel.postResult(Boolean.valueOf(resultOfFlash));
            }
        } else {
            Log2.log(tag, "Send data first status: "
                    + rc);
        }
        // Reached on a nonzero return code or a nonzero erase status.
        return channel.postResult(Boolean.valueOf(false));
    }
}
