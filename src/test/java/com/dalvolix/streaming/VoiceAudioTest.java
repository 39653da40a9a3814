package com.dalvolix.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dalvolix.audio.AudioDataFactory;
import com.dalvolix.audio.PcmFormat;
import com.dalvolix.core.task.StreamState;
import com.dalvolix.libandroid.activity.Mp3ChooserActivity;
import com.dalvolix.libandroid.systemservices.ActivityRecorder;
import com.dalvolix.service.ServiceRegistry;
import com.dalvolix.service.ServiceType;
import com.dalvolix.service.StreamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The voice audio on the phone: the upload encoding played back by the stream.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAudioTest {

    /** The phone speaker: reads the WAV stream that the streamer pipes to it. */
    static class Speaker implements StreamService {
        volatile boolean loaded;
        volatile int size;
        PcmFormat format;
        final ByteArrayOutputStream samples = new ByteArrayOutputStream();

        public void load(InputStream in) {
            loaded = true;
            try {
                DataInputStream data = new DataInputStream(in);
                format = AudioDataFactory.readFormat(data);
                byte[] buffer = new byte[512];
                for (int n; (n = data.read(buffer)) > 0; size += n) {
                    samples.write(buffer, 0, n);
                }
            } catch (Exception e) {
            }
            loaded = false;
        }

        public void unload() {
        }

        public boolean isLoaded() {
            return loaded;
        }

        public int getSize() {
            return size;
        }

        public ServiceType getType() {
            return ServiceType.LOCALAUDIO_SERVICE;
        }

        public void dispose() {
        }
    }

    @Test
    public void uploadEncodingPlaysBackThroughTheStream() throws Exception {
        // one second of microphone samples, 16-bit big-endian
        File voice = File.createTempFile("voice", ".pcm");
        short[] pcm = new short[11025];
        DataOutputStream out = new DataOutputStream(new FileOutputStream(voice));
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) (10000 * Math.sin(2 * Math.PI * 440 * i / 11025));
            out.writeShort(pcm[i]);
        }
        out.close();

        ActivityRecorder recorder = new ActivityRecorder(RuntimeEnvironment.getApplication(), Mp3ChooserActivity.class);
        final byte[] encoded = Files.readAllBytes(recorder.encode(voice, 5).toPath());
        assertEquals((11025 * 5 + 7) / 8, encoded.length);

        Speaker speaker = new Speaker();
        new ServiceRegistry() {}.register(speaker);
        final Object[][] end = new Object[1][];
        boolean streamed = new AbstractAudioStreamer(0) {}.streamAudio(
            (event, state, values) -> {
                if (state == StreamState.END) {
                    end[0] = values;
                }
            },
            (offset, len, data) -> {
                data.write(encoded, offset, len);
                return true;
            },
            5, 0, encoded.length);

        assertTrue(streamed);
        assertEquals(0, end[0][3]);
        assertEquals(11025, speaker.format.sampleRate);
        assertEquals(16, speaker.format.sampleSizeBits);
        assertEquals(11025, speaker.format.frameCount);
        byte[] played = speaker.samples.toByteArray();
        assertEquals(2 * 11025, played.length);
        double signal = 0;
        double noise = 0;
        for (int i = 0; i < pcm.length; i++) {
            int sample = (short) ((played[2 * i] & 0xFF) | played[2 * i + 1] << 8);
            signal += (double) pcm[i] * pcm[i];
            noise += (double) (pcm[i] - sample) * (pcm[i] - sample);
        }
        assertTrue("SNR " + 10 * Math.log10(signal / noise), signal / noise > 100);
    }
}
