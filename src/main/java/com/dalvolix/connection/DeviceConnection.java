package com.dalvolix.connection;

import com.dalvolix.command.Callback;
import com.dalvolix.command.Cleaner;
import com.dalvolix.command.RequestCommand;
import com.dalvolix.command.area.LegacyGetAreaCommand;
import com.dalvolix.command.area.LegacySetAreaCommand1;
import com.dalvolix.command.area.LegacySetAreaCommand3;
import com.dalvolix.command.area.transfer.ReceiveAreaCommand;
import com.dalvolix.command.area.transfer.SendAreaCommand;
import com.dalvolix.command.flag.FlagCommand;
import com.dalvolix.core.task.StatusListener;
import com.dalvolix.core.task.StreamEvent;
import com.dalvolix.core.task.StreamState;
import com.dalvolix.protocol.core.CommandException;
import com.dalvolix.service.DeviceApi;
import com.dalvolix.service.FileService;
import com.dalvolix.service.RecordPlayer;
import com.dalvolix.service.ServiceConnection2;
import com.dalvolix.service.ServiceConnectionListener;
import com.dalvolix.service.ServiceRegistry;
import com.dalvolix.service.ServiceType;
import com.dalvolix.store.StoreFormat;
import com.dalvolix.streaming.AbstractAudioStreamer;
import com.dalvolix.streaming.ChunkSource;
import com.dalvolix.trust.TrustManager;
import com.dalvolix.util.ByteUtils;
import com.dalvolix.util.Endianness;
import com.dalvolix.util.Log2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Properties;

/**
 * The link to one power outlet: a connection manager whose worker runs the session's queue of
 * commands, seen by the app as a ServiceConnection2. activate connects (the flag is not used: the
 * only caller passes false), setActive(false) and disconnect stop the link. Replies are a status
 * byte (0 = done) followed by the payload.
 *
 * <p>Requests of DeviceClient and the outlet commands that serve them (see command.Opcode):
 * <table>
 * <tr><th>request</th><th>DeviceApi call</th><th>outlet command</th><th>reply payload</th></tr>
 * <tr><td>201 (r,g,b Bytes)</td><td>powerOn</td><td>LEDON 0x40 + 3 bytes</td><td>-</td></tr>
 * <tr><td>202 (Byte)</td><td>powerOff</td><td>LEDOFF 0x41 + 1 byte</td><td>-</td></tr>
 * <tr><td>204</td><td>getFlags</td><td>LEDSTATUS 0x43</td><td>1 byte, bit 0 power</td></tr>
 * <tr><td>205 (slot)</td><td>getTimeLeft: timer</td><td>LEDGETTIMER 0x45 + slot byte</td><td>int, seconds left</td></tr>
 * <tr><td>206 (slot, secs)</td><td>setTimer</td><td>LEDSETTIMER 0x44 + slot byte + int</td><td>-</td></tr>
 * <tr><td>401 (Boolean)</td><td>setEnabled: button reports</td><td>ENABLEBUTTON 0x34 (FlagCommand); while on,
 * GETSTATUS 0x35 (ReadStatusCommand) is polled and each nonzero answer goes to onString as
 * button bits</td><td>-</td></tr>
 * <tr><td>603 (slot, true, text)</td><td>setText</td><td>PUTUSRDATA 0x02 (LegacySetAreaCommand1), or else
 * PUTAREADATA 0x14 type 1 at slot * 2048: the text and a 0 byte</td><td>-</td></tr>
 * <tr><td>604 (slot)</td><td>getText</td><td>GETUSRDATA 0x03 (LegacyGetAreaCommand), or else GETAREADATA
 * 0x13 type 1, 2048 bytes at slot * 2048</td><td>the text up to its 0 byte</td></tr>
 * <tr><td>605 (n, flag, ints)</td><td>configure</td><td>PUTCFGDATA 0x09
 * (LegacySetAreaCommand3), or else PUTAREADATA 0x14 type 3 at 0: the ints</td><td>-</td></tr>
 * <tr><td>608 (id, true, true, size, in)</td><td>upload</td><td>PUTAREADATA 0x14 type 2 (user file
 * id) with progress to onProgress "uploadStream"</td><td>-</td></tr>
 * <tr><td>619</td><td>cancel: stop the upload</td><td>- (the upload stops, then a Cleaner)</td><td>-</td></tr>
 * <tr><td>110 / 614 (id, encoding)</td><td>writeTo: play a stored file on the phone</td><td>GETFILE 0x01 /
 * GETUSRFILE 0x05 + id: the size; then GETAREADATA 0x13 type 0 / 2 in chunks at id + offset
 * (FileStreamer), with onStreaming</td><td>-</td></tr>
 * <tr><td>801</td><td>getPin: the outlet's PIN</td><td>GETVERSION 0xFF</td><td>the PIN (15 bytes, up to a
 * 0 byte)</td></tr>
 * <tr><td>802 (PIN)</td><td>setPin</td><td>AUTH 0xFD + the PIN in 15 bytes, 0 padded</td><td>-</td></tr>
 * <tr><td>108, 112</td><td>stopStreaming, resetDevice</td><td>PLAYSTOP 0x23</td><td>-</td></tr>
 * <tr><td>113</td><td>isPending</td><td>CHECKBUSY 0x27</td><td>-</td></tr>
 * <tr><td>508 (slot) / 509 (slot, len, bytes)</td><td>getString / putString: local string</td><td>none: the
 * record of the PAIRCONTENT service, "string.slot"</td><td>the string</td></tr>
 * <tr><td>105, 106, 501-505, 607</td><td>RecordPlayer does these on the phone</td><td>none</td><td>null</td></tr>
 * </table>
 */
public class DeviceConnection extends ConnectionManager implements ServiceConnection2, StateListener,
        Callback {

    private static final int SLOT_SIZE = 2048;

    private final Object target;
    private final Session session;
    private final RecordPlayer api;
    ServiceConnectionListener listener;
    /**
     * Set from a successful connect until the stopped event.
     */
    private volatile boolean running = false;
    /**
     * True while button reports are on; ButtonPollTask polls while it is.
     */
    volatile boolean buttons = false;
    private volatile boolean cancelled = false;

    public DeviceConnection(Object target, FileService factory) {
        this.target = target;
        session = new Session(tag);
        api = new RecordPlayer(this);
        setTarget(target);
        setFactory(factory);
        setStack(new OutletStack());
    }

    /**
     * The outlet needs no handshake; the stack is ready while the stream is open.
     */
    static class OutletStack extends ProtocolStack {
        @Override
        public boolean initialize() {
            return true;
        }

        @Override
        public boolean isReady() {
            return getConnection().isOpen();
        }
    }

    @Override
    public void setListener(ServiceConnectionListener listener) {
        this.listener = listener;
        api.setListener(listener);
    }

    @Override
    public DeviceApi getApi() {
        return api;
    }

    @Override
    public boolean activate(boolean flag) {
        if (isConnected()) {
            return false;
        }
        running = true;
        // The factory takes seconds; meanwhile the item shows itself activating.
        new Thread(() -> connect(this)).start();
        return true;
    }

    @Override
    public boolean setActive(boolean active) {
        if (active) {
            return activate(true);
        }
        if (!running) {
            return false;
        }
        stop();
        return true;
    }

    @Override
    public void disconnect() {
        setActive(false);
    }

    @Override
    protected void onTick() {
        try {
            session.runNext(stack.getConnection(), 100);
        } catch (IOException e) {
            Log2.logException(tag, e);
            stop();
        }
    }

    @Override
    protected void onStart() {
        Log2.log(tag, "Link open: " + target);
    }

    @Override
    protected void onStop() {
        Log2.log(tag, "Link closed: " + target);
    }

    @Override
    public void onStarted(StateEvent evt) {
        session.open();
        if (listener != null) {
            listener.onConnected(this);
        }
    }

    @Override
    public void onStopped(StateEvent evt) {
        session.close();
        buttons = false;
        running = false;
        stopRequested.set(false);
        if (listener != null) {
            listener.onDisconnected(this);
        }
    }

    /**
     * Upload progress; false once cancel asked to stop.
     */
    @Override
    public boolean onProgress(int sent, int total) {
        if (listener != null) {
            listener.onProgress(this, 0, sent, total, "uploadStream");
        }
        return !cancelled;
    }

    /**
     * Queue the handler and wait for its result.
     *
     * @return the result, or null on failure or when the link is down.
     */
    Object call(ChainHandler handler) {
        try {
            return session.openEndpoint(handler).receive(-1);
        } catch (Exception e) {
            Log2.logException(tag, e);
            return null;
        }
    }

    private static byte[] status(Object result) {
        return result == null ? null : new byte[]{(byte) (Boolean.TRUE.equals(result) ? 0 : 1)};
    }

    /**
     * The status byte and the bytes after it up to the first 0 byte.
     */
    private static byte[] upToZero(byte[] reply) {
        int end = 1;
        while (end < reply.length && reply[end] != 0) {
            end++;
        }
        return Arrays.copyOf(reply, end);
    }

    private static TrustManager records() {
        return (TrustManager) ServiceRegistry.getInstance().getService(ServiceType.PAIRCONTENT_SERVICE);
    }

    @Override
    public byte[] sendRequest(int command, Object... args) {
        try {
            switch (command) {
                case 108:
                case 112:
                    return (byte[]) call(new RequestCommand((byte) 0x23, 0));
                case 113:
                    return (byte[]) call(new RequestCommand((byte) 0x27, 0));
                case 201:
                    return (byte[]) call(new RequestCommand((byte) 0x40, 0, args));
                case 202:
                    return (byte[]) call(new RequestCommand((byte) 0x41, 0, args));
                case 204:
                    return (byte[]) call(new RequestCommand((byte) 0x43, 1));
                case 205:
                    return (byte[]) call(new RequestCommand((byte) 0x45, 4, ((Integer) args[0]).byteValue()));
                case 206:
                    return (byte[]) call(new RequestCommand((byte) 0x44, 0, ((Integer) args[0]).byteValue(), args[1]));
                case 401: {
                    boolean on = (Boolean) args[0];
                    Object r = call(new FlagCommand(on));
                    if (!on) {
                        buttons = false;
                    } else if (Boolean.TRUE.equals(r) && !buttons) {
                        buttons = true;
                        new ButtonPollTask(this).start();
                    }
                    return status(r);
                }
                case 508: {
                    return ("\0" + records().read(target).getProperty(StoreFormat.STRING + args[0], "")).getBytes();
                }
                case 603: {
                    byte[] text = (args[2] + "\0").getBytes();
                    return status(call(new LegacySetAreaCommand1(new ByteArrayInputStream(text),
                            (Integer) args[0] * SLOT_SIZE, text.length, null)));
                }
                case 604: {
                    ByteArrayOutputStream area = new ByteArrayOutputStream();
                    area.write(0);
                    Object r = call(new LegacyGetAreaCommand((Integer) args[0] * SLOT_SIZE, SLOT_SIZE, area));
                    return Boolean.TRUE.equals(r) ? upToZero(area.toByteArray()) : status(r);
                }
                case 605: {
                    Integer[] ints = (Integer[]) args[2];
                    ByteBuffer config = ByteBuffer.allocate(4 * ints.length);
                    for (Integer i : ints) {
                        config.putInt(i);
                    }
                    return status(call(new LegacySetAreaCommand3(0, config.capacity(),
                            new ByteArrayInputStream(config.array()))));
                }
                case 608: {
                    cancelled = false;
                    Object r = call(new SendAreaCommand((byte) 2, (InputStream) args[4], (Integer) args[0],
                            (Integer) args[3], this));
                    boolean ok = Boolean.TRUE.equals(r);
                    if (cancelled && !ok) {
                        // The outlet still waits for the rest of the data.
                        session.openSubEndpoint(new Cleaner());
                    }
                    if (listener != null) {
                        listener.onProgress(this, 1, ok ? 1 : 0, 1, "uploadStream");
                    }
                    return status(r);
                }
                case 619:
                    cancelled = true;
                    return new byte[]{0};
                case 801: {
                    byte[] reply = (byte[]) call(new RequestCommand((byte) 0xFF, 15));
                    return reply == null ? null : upToZero(reply);
                }
                case 802:
                    return (byte[]) call(new RequestCommand((byte) 0xFD, 0,
                            Arrays.copyOf(((String) args[0]).getBytes(), 15)));
                default:
                    Log2.log(tag, "No outlet command for request " + command);
                    return null;
            }
        } catch (Exception e) {
            Log2.logException(tag, e);
            return null;
        }
    }

    @Override
    public boolean requestBool(int command, Object... args) {
        byte[] reply = sendRequest(command, args);
        return reply != null && reply[0] == 0;
    }

    @Override
    public int requestInt(int command, Object... args) {
        byte[] reply = sendRequest(command, args);
        return reply != null && reply.length >= 5 ? ByteUtils.toInt(Arrays.copyOfRange(reply, 1, 5), Endianness.B2B) : -1;
    }

    /**
     * Plays the outlet's file (110: its own, 614: a user's) on the phone: asks its size, then a
     * FileStreamer reads, decodes and plays it and tells onStreaming how far it got. Nothing is
     * written to out.
     */
    @Override
    public void writeTo(OutputStream out, int command, Object... args) {
        byte[] size = (byte[]) call(new RequestCommand(command == 110 ? (byte) 0x01 : (byte) 0x05, 4, args[0]));
        int length = size != null && size.length == 5 ? ByteBuffer.wrap(size, 1, 4).getInt() : 0;
        new FileStreamer(command == 110 ? (byte) 0 : (byte) 2).play((Integer) args[1], (Integer) args[0], length);
    }

    /**
     * Reads a file of the outlet in chunks (GETAREADATA of its type at its id plus the offset) for
     * the streamer, and hands the streamer's status reports to onStreaming (1 for the last).
     */
    class FileStreamer extends AbstractAudioStreamer implements ChunkSource, StatusListener {
        private final byte type;

        FileStreamer(byte type) {
            super(0);
            this.type = type;
        }

        boolean play(int encoding, int address, int length) {
            return streamAudio(this, this, encoding, address, length);
        }

        @Override
        public boolean read(int offset, int len, ByteArrayOutputStream out) {
            try {
                return Boolean.TRUE.equals(call(new ReceiveAreaCommand(type, offset, len, out)));
            } catch (CommandException e) {
                return false;
            }
        }

        @Override
        public void onStatus(StreamEvent event, StreamState state, Object[] values) {
            if (listener != null) {
                listener.onStreaming(DeviceConnection.this, state == StreamState.END ? 1 : 0, (Integer) values[0],
                        (Integer) values[1], (Integer) values[2], (Integer) values[3]);
            }
        }
    }

    /**
     * 509: keeps the bytes as the local string of the slot, in the device's record.
     */
    @Override
    public void sendWithString(String msg, int cmd, Object... args) {
        Log2.log(tag, msg + " " + args[0]);
        try {
            Properties p = records().read(target);
            p.setProperty(StoreFormat.STRING + args[0], new String((byte[]) args[2]));
            records().write(target, p);
        } catch (IOException e) {
            Log2.logException(tag, e);
        }
    }
}
