package com.dalvolix.libandroid.jni;

import com.dalvolix.libandroid.audio.ConversionListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.OutputChannels;
import javazoom.jl.decoder.SampleBuffer;

/**
 * STAND-IN for the JNI binding of the native MP3 decoder (an mpg123 library loaded with
 * System.loadLibrary), which is not in the tree. This class decodes in Java with JLayer
 * (javazoom:jlayer:1.0.1) and calls the ConversionListener as the callers expect: onStart once
 * (duration in ms), onProgress after each frame (ms done, ms in all; false stops), onCompleted
 * at the end. It writes raw mono PCM (the app asks for one channel; the channels of each frame are
 * averaged) at the asked rate, resampled by averaging: bitDepth 1 gives 8-bit unsigned samples, 2
 * gives 16-bit big-endian ones.
 */
public class AudioDsp {

    /**
     * Converts the MP3 at inPath into outPath, at most maxDuration seconds of it when that is
     * above 0.
     *
     * @return false on an error or when the listener stopped the conversion.
     */
    public boolean mpg123(String inPath, String outPath, int sampleRate, int channels, int bitDepth,
            int maxDuration, ConversionListener listener) {
        boolean ok = false;
        Bitstream in = null;
        DataOutputStream out = null;
        try {
            final File file = new File(inPath);
            in = new Bitstream(new BufferedInputStream(new FileInputStream(file)));
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outPath)));
            final Decoder.Params params = new Decoder.Params();
            params.setOutputChannels(OutputChannels.DOWNMIX);
            final Decoder decoder = new Decoder(params);
            final long limit = maxDuration > 0 ? (long) maxDuration * sampleRate : Long.MAX_VALUE;
            Header header = in.readFrame();
            float total = header == null ? 0 : header.total_ms((int) file.length());
            if (maxDuration > 0) {
                total = Math.min(total, maxDuration * 1000f);
            }
            ok = header != null && listener.onStart((int) total, channels, sampleRate, 0);
            float done = 0;
            long read = 0;
            long written = 0;
            int sum = 0;
            int count = 0;
            int sample = 0;
            while (ok && header != null && written < limit) {
                final SampleBuffer buffer = (SampleBuffer) decoder.decodeFrame(header, in);
                final short[] samples = buffer.getBuffer();
                final long rate = buffer.getSampleFrequency();
                // JLayer gives every channel, interleaved, whatever OutputChannels asks.
                final int frameChannels = buffer.getChannelCount();
                for (int i = 0; i + frameChannels <= buffer.getBufferLength() && written < limit;
                        i += frameChannels) {
                    int frame = 0;
                    for (int c = 0; c < frameChannels; c++) {
                        frame += samples[i + c];
                    }
                    sum += frame / frameChannels;
                    count++;
                    read++;
                    while (written < limit && (written + 1) * rate <= read * sampleRate) {
                        if (count > 0) {
                            sample = sum / count;
                            sum = 0;
                            count = 0;
                        }
                        if (bitDepth == 1) {
                            out.write((sample >> 8) + 128);
                        } else {
                            out.writeShort(sample);
                        }
                        written++;
                    }
                }
                in.closeFrame();
                done = Math.min(total, done + header.ms_per_frame());
                ok = listener.onProgress((long) done, (long) total, channels, sampleRate);
                header = in.readFrame();
            }
        } catch (Exception e) {
            ok = false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
        listener.onCompleted(!ok);
        return ok;
    }
}
