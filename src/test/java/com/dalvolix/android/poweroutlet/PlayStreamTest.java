package com.dalvolix.android.poweroutlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.dalvolix.audio.AdpcmCodec;
import com.dalvolix.audio.AudioDataFactory;
import com.dalvolix.libandroid.audio.WavPlayer;
import com.dalvolix.service.ServiceRegistry;
import com.dalvolix.service.ServiceType;
import com.dalvolix.service.StreamService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The main screen's play toggle streams the outlet's built-in sound, or its voice message,
 * to the phone's player with the "buffering N%" line, and unchecking stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayStreamTest {

    private static final String PIN = "246810";

    private AppDriver app;
    private MainFragment main;
    private final Set<String> lines = new LinkedHashSet<String>();

    @Before
    public void reachMain() throws Exception {
        app = new AppDriver(PIN);
        app.outlet.setPin(PIN);
        main = app.reachMain();
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    @Test
    public void playsTheBuiltInSoundWhenNoMessageIsStored() {
        main.playToggle.setChecked(true);
        awaitUnchecked();
        // half a second of sound in encoding 5: 3445 bytes, 5512 16-bit samples played
        Bundle end = streamEvents("STREAME").get(0);
        assertEquals(3445, end.getInt("total"));
        assertEquals(3445, end.getInt("supply"));
        assertEquals(2 * 5512, end.getInt("consume"));
        assertEquals(0, end.getInt("error"));
        assertTrue(lines.toString(), lines.contains("buffering 0%") && lines.contains("buffering 100%"));
        assertEquals("", main.streamingStatusView.getText().toString());
    }

    @Test
    public void playsTheStoredVoiceMessage() throws Exception {
        storeMessage(3);
        main.playToggle.setChecked(true);
        awaitUnchecked();
        // 20672 bytes read in chunks of 8 KiB
        List<Integer> supplies = new ArrayList<Integer>();
        for (Bundle b : streamEvents("STREAM")) {
            if (!supplies.contains(b.getInt("supply"))) {
                supplies.add(b.getInt("supply"));
            }
        }
        assertEquals("[8192, 16384, 20672]", supplies.toString());
        Bundle end = streamEvents("STREAME").get(0);
        assertEquals(20672, end.getInt("supply"));
        assertEquals(2 * 33075, end.getInt("consume"));
        assertTrue(lines.toString(), lines.contains("buffering 100%"));
    }

    @Test
    @Config(shadows = VoiceMessageTest.Speaker.class)
    public void uncheckingStopsTheStream() throws Exception {
        storeMessage(12);
        main.playToggle.setChecked(true);
        StreamService player =
                (StreamService) ServiceRegistry.getInstance().getService(ServiceType.LOCALAUDIO_SERVICE);
        // the speaker plays in real time, so the stream gets 32 KiB ahead of it and waits there
        AppDriver.await("ahead of the player",
                () -> streamEvents("STREAM").stream().anyMatch(b -> b.getInt("supply") > 32768));
        assertTrue(player.isLoaded());
        main.playToggle.setChecked(false);
        AppDriver.await("stream ended", () -> !streamEvents("STREAME").isEmpty());
        Bundle end = streamEvents("STREAME").get(0);
        // -2: the player was stopped before the message was read
        assertEquals(-2, end.getInt("error"));
        assertTrue(end.getInt("supply") < end.getInt("total"));
        assertFalse(main.playToggle.isChecked());
        assertFalse(player.isLoaded());
    }

    @Test
    @Config(shadows = VoiceMessageTest.Speaker.class)
    public void aStreamStoppedAndPlayedAgainPlaysWholly() {
        VoiceMessageTest.Speaker.played.clear();
        WavPlayer player = new WavPlayer();
        ByteBuffer first = ByteBuffer.allocate(44 + 4 * 11025).put(AudioDataFactory.create(16, 11025, 2 * 11025));
        new Thread(() -> player.play(new ByteArrayInputStream(first.array()))).start();
        AppDriver.await("first playing", () -> !VoiceMessageTest.Speaker.played.isEmpty());
        player.stop();
        VoiceMessageTest.awaitSpeakerStill("first stopped");
        ByteBuffer second = ByteBuffer.allocate(44 + 4 * 11025).order(ByteOrder.LITTLE_ENDIAN)
                .put(AudioDataFactory.create(16, 11025, 2 * 11025));
        while (second.hasRemaining()) {
            second.putShort((short) 1000);
        }
        // the first play's cleanup, a second long, does not end this one
        player.play(new ByteArrayInputStream(second.array()));
        synchronized (VoiceMessageTest.Speaker.played) {
            assertEquals(2 * 11025, Collections.frequency(VoiceMessageTest.Speaker.played, (short) 1000));
        }
    }

    /**
     * A voice message of seconds of 440 Hz in the outlet, encoded as the upload encodes it, and
     * its mark in text slot 3 (through the stand-in: VoiceMessageTest tests the upload).
     */
    private void storeMessage(int seconds) throws Exception {
        AdpcmCodec codec = new AdpcmCodec(5);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < 11025 * seconds; i++) {
            codec.encode((int) (10000 * Math.sin(2 * Math.PI * 440 * i / 11025)), data);
        }
        codec.finish(data);
        app.outlet.putUserFile(0, data.toByteArray());
        app.outlet.setText(3, "1");
    }

    /**
     * Waits until the stream has ended and the toggle has reset itself, noting each status line.
     */
    private void awaitUnchecked() {
        AppDriver.await("stream ended", () -> {
            lines.add(main.streamingStatusView.getText().toString());
            return !streamEvents("STREAME").isEmpty();
        });
        AppDriver.await("play reset", () -> !main.playToggle.isChecked());
    }

    private List<Bundle> streamEvents(String action) {
        List<Bundle> events = new ArrayList<Bundle>();
        // copied without iterating: the link's threads add to the list
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().toArray(new Intent[0])) {
            if (i != null && i.getExtras() != null && action.equals(i.getExtras().getString("action"))) {
                events.add(i.getExtras());
            }
        }
        return events;
    }
}
