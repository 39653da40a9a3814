package com.dalvolix.core;

import com.dalvolix.api.audio.Player;
import com.dalvolix.api.audio.Recorder;
import com.dalvolix.audio.AdpcmCodec;
import com.dalvolix.service.FileTransferService;
import com.dalvolix.service.ServiceType;
import com.dalvolix.util.FileUtils;
import com.dalvolix.util.Log2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The RECORD service: the voice files of the phone, raw mono 11025 Hz 16-bit big-endian PCM.
 * importFile imports music through record, recordFile records the microphone, playFile plays
 * (flag 0) or stops (flag 1) a file, encode encodes a file for the outlet, flush stops what runs.
 */
public abstract class RecordingService implements FileTransferService {

    static final String TAG = RecordingService.class.getSimpleName();

    /**
     * The sample rate of the voice files.
     */
    static final int RATE = 11025;

    /**
     * A running recording or preview, ended by close().
     */
    protected interface Session {
        void close();
    }

    /**
     * The recording or preview that runs now, or null.
     */
    protected Session activeSession;

    /**
     * Converts a picked sound into out as 8-bit unsigned samples at 11025 Hz, at most secs
     * seconds of it; blocks until done.
     */
    public abstract boolean record(int secs, File out);

    public abstract Player createPlayer();

    public abstract Recorder createRecorder();

    /**
     * Imports up to secs seconds of music into dst.
     */
    @Override
    public boolean importFile(int secs, File dst) {
        if (!record(secs, dst)) {
            return false;
        }
        // widened to the 16-bit samples that the microphone gives
        try {
            final byte[] pcm = new byte[(int) dst.length()];
            final DataInputStream in = new DataInputStream(new FileInputStream(dst));
            in.readFully(pcm);
            in.close();
            final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(dst)));
            for (int i = 0; i < pcm.length; i++) {
                out.writeShort((pcm[i] & 0xFF) - 128 << 8);
            }
            out.close();
            return true;
        } catch (IOException e) {
            Log2.log(TAG, e);
            return false;
        }
    }

    /**
     * Records the microphone into file for secs seconds or until flush.
     */
    @Override
    public boolean recordFile(int secs, File file) {
        final Recorder recorder = createRecorder();
        open(recorder::stop);
        try {
            recorder.recordTo(RATE, new FileOutputStream(file), secs);
            return true;
        } catch (IOException e) {
            Log2.log(TAG, e);
            return false;
        }
    }

    /**
     * Flag 0 plays src until its end or flush; flag 1 stops the play.
     */
    @Override
    public boolean playFile(File src, int flag) {
        if (flag != 0) {
            flush();
            return true;
        }
        final Player player = createPlayer();
        open(player::stop);
        player.play(RATE, 2, src);
        return true;
    }

    /**
     * A new temp file holding src in the outlet's encoding type (3, 4 or 5: AdpcmCodec with that
     * many bits per sample), or null on an error.
     */
    @Override
    public File encode(File src, int type) {
        try {
            final File dst = FileUtils.createTempFile();
            final DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(src)));
            final OutputStream out = new BufferedOutputStream(new FileOutputStream(dst));
            final AdpcmCodec codec = new AdpcmCodec(type);
            for (long n = src.length() / 2; n > 0; n--) {
                codec.encode(in.readShort(), out);
            }
            codec.finish(out);
            in.close();
            out.close();
            return dst;
        } catch (IOException e) {
            Log2.log(TAG, e);
            return null;
        }
    }

    /**
     * Ends the running recording or preview.
     */
    @Override
    public synchronized void flush() {
        if (activeSession != null) {
            activeSession.close();
            activeSession = null;
        }
    }

    private synchronized void open(Session session) {
        flush();
        activeSession = session;
    }

    /**
     * Not used by the app.
     */
    @Override
    public boolean readTo(int fileid, int size, OutputStream out) {
        return false;
    }

    /**
     * Not used by the app.
     */
    @Override
    public boolean copyFile(File src, int length, File dst) {
        return false;
    }

    /**
     * Not used by the app.
     */
    @Override
    public int getLength(File file, int type) {
        return -1;
    }

    @Override
    public ServiceType getType() {
        return ServiceType.RECORD_SERVICE;
    }

    @Override
    public void dispose() {
        flush();
    }
}
