/*
 * Robolectric tests of the voice message screen, opened from the main screen's menu. microphone()
 * feeds AudioRecord a 440 Hz tone up to a sample count, Speaker keeps every AudioTrack write in
 * one shared list while sleeping for the sound's length, and events() picks broadcast extras by
 * their action key. The tests record and preview, replay after a stopped play, import an MP3
 * through Mp3ChooserActivity, and upload it or cancel the upload. Waits use AppDriver.await, or
 * runUntil where the main looper has to run one task at a time.
 */
package com.dalvolix.android.poweroutlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.libandroid.activity.Mp3ChooserActivity;
import com.dalvolix.libandroid.audio.PcmPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The main screen's menu opens the voice message screen; record from the
 * microphone (a 440 Hz tone fed to the AudioRecord shadow), preview it on the phone's speaker (an
 * AudioTrack shadow that keeps the samples, played at 11025 Hz), import a music file through
 * Mp3ChooserActivity, and upload to the outlet stand-in with the progress dialog. The music is
 * streaming/sine.mp3: 2 s of 440 Hz in both channels, 22050 Hz stereo, 32 kbit/s, made with
 * {@code sox -n -r 22050 -c 2 -b 16 -e signed -t raw - synth 2 sine 440 vol 0.3} (SoX 14.4.2) and
 * {@code lame -r -s 22.05 --signed --little-endian -m s -b 32 --resample 22.05} (lame 3.100).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceMessageTest.Speaker.class)
public class VoiceMessageTest {

    private static final String PIN = "246810";

    /** The phone speaker: keeps what is played, taking as long as it lasts. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        /**
         * Static, so it outlives each test and is cleared in the setup. Player threads add to it
         * while the test reads it, so every access synchronizes on the list itself.
         */
        static final List<Short> played = new ArrayList<Short>();

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            synchronized (played) {
                for (int i = 0; i < size; i++) {
                    played.add(data[offset + i]);
                }
            }
            // Sleeps for the length of the samples at 11025 Hz, so 11025 samples take 1000 ms and
            // a stop can land partway through a play. This uses the class's own pause, which only
            // sleeps and never runs the main looper from the audio thread.
            pause(size * 1000L / 11025);
            // Reports every sample as written, so the player never writes the same data again.
            return size;
        }
    }

    private AppDriver app;
    private VoiceMessageFragment voice;
    /** The samples the microphone gave. */
    private final AtomicInteger heard = new AtomicInteger();

    @Before
    public void openVoiceScreen() throws Exception {
        // Cleared here because the list is static and still holds the previous test's samples.
        Speaker.played.clear();
        app = new AppDriver(PIN);
        app.outlet.setPin(PIN);
        app.reachMain();
        // Opening the voice screen is a fragment transaction, so the looper is idled before the
        // fragment is looked up by its "voicemsg" tag.
        shadowOf(app.activity).clickMenuItem(R.id.action_voicemsg);
        AppDriver.idle(100);
        voice = (VoiceMessageFragment) app.activity.getFragmentManager().findFragmentByTag("voicemsg");
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    @Test
    public void recordsThenPreviewsAndStopsThePreview() {
        // One second of tone at 11025 samples a second.
        microphone(11025);
        voice.recordButton.setChecked(true);
        AppDriver.await("countdown", () -> "Record Time (59)".equals(voice.recordButton.getText().toString()));
        AppDriver.await("recording", () -> heard.get() == 11025);
        // Advances the looper clock by one second, which moves the countdown from 59 to 58.
        AppDriver.idle(1000);
        assertEquals("Record Time (58)", voice.recordButton.getText().toString());
        voice.recordButton.setChecked(false);
        // Unchecking puts the button's label back at once, before the recording's end event
        // arrives.
        assertEquals("Voice Recording", voice.recordButton.getText().toString());
        AppDriver.await("recorded", () -> events("RECORD").size() == 1);
        assertTrue(events("RECORD").get(0).getBoolean("status"));

        click(R.id.btn_preview);
        // The preview plays exactly the recorded samples, and each is compared with the tone at
        // the same index.
        AppDriver.await("previewed", () -> played() == 11025);
        for (int i = 0; i < 11025; i++) {
            assertEquals(tone(i), (short) Speaker.played.get(i));
        }

        Speaker.played.clear();
        click(R.id.btn_preview);
        AppDriver.await("preview started", () -> played() > 0);
        click(R.id.btn_preview_stop);
        awaitSpeakerStill("preview stopped");
        // The stopped preview must have played less than the whole second.
        assertTrue(played() + " played", played() < 11025);

        // a quick second recording counts down once; leaving the screen stops a recording
        microphone(2 * 11025);
        // heard already stands at 11025 from the first recording, so a source of 2 * 11025 samples
        // gives only another 11025 before it falls silent.
        voice.recordButton.setChecked(true);
        AppDriver.await("countdown", () -> "Record Time (59)".equals(voice.recordButton.getText().toString()));
        AppDriver.idle(300);
        voice.recordButton.setChecked(false);
        voice.recordButton.setChecked(true);
        // The restart after the 300 ms recording starts the countdown at 59 again, and one second
        // later it reads 58, so only one countdown is running.
        AppDriver.await("counting again", () -> "Record Time (59)".equals(voice.recordButton.getText().toString()));
        AppDriver.idle(1000);
        assertEquals("Record Time (58)", voice.recordButton.getText().toString());
        AppDriver.await("recording", () -> heard.get() > 11025);
        app.activity.onBackPressed();
        // Three RECORD events in all: the first recording, the one unchecked after 300 ms, and the
        // one stopped by leaving the screen.
        AppDriver.await("recording stopped", () -> events("RECORD").size() == 3);
        AppDriver.await("main screen", () -> app.activity.getFragmentManager().findFragmentByTag("voicemsg") == null);
    }

    @Test
    public void aPreviewStoppedAndPlayedAgainPlaysWholly() {
        PcmPlayer player = new PcmPlayer();
        // The first stream is all zeros and the second all 1000, so counting 1000s measures only
        // the second play. 4 * 11025 bytes make 2 * 11025 16-bit values.
        new Thread(() -> player.play(11025, 2, new ByteArrayInputStream(new byte[4 * 11025]))).start();
        AppDriver.await("first playing", () -> played() > 0);
        player.stop();
        awaitSpeakerStill("first stopped");
        ByteBuffer second = ByteBuffer.allocate(4 * 11025);
        while (second.hasRemaining()) {
            second.putShort((short) 1000);
        }
        // the first play's cleanup, a second long, does not end this one
        player.play(11025, 2, new ByteArrayInputStream(second.array()));
        synchronized (Speaker.played) {
            // Any sample of the second play lost to the first play's cleanup would bring the count
            // below 22050.
            assertEquals(2 * 11025, Collections.frequency(Speaker.played, (short) 1000));
        }
    }

    @Test
    public void importsMusicAndUploadsIt() throws Exception {
        File mp3 = File.createTempFile("music", ".mp3");
        Files.copy(getClass().getResourceAsStream("/com/dalvolix/streaming/sine.mp3"), mp3.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // A good file makes the chooser finish with the title "Completed".
        assertEquals("Completed", importMusic(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3))));
        assertTrue(events("IMPORT").get(0).getBoolean("status"));

        click(R.id.btn_upload);
        ProgressDialog dialog = voice.progressDialog;
        assertTrue(dialog.isShowing());
        AppDriver.await("uploaded", () -> !events("PRGRSE").isEmpty());
        assertTrue(events("PRGRSE").get(0).getBoolean("status"));
        List<Bundle> progress = events("PRGRS");
        Bundle last = progress.get(progress.size() - 1);
        assertEquals(last.getInt("total"), last.getInt("processed"));
        assertEquals(last.getInt("total"), app.outlet.getUserFile(0).length);
        // 2 s of sound at 11025 Hz, 5 bits a sample
        assertTrue(last.getInt("total") + " bytes", Math.abs(last.getInt("total") - 2 * 11025 * 5 / 8) < 500);
        // A first progress value below the total shows that the upload reported more than once.
        assertTrue(progress.get(0).getInt("processed") < last.getInt("total"));
        // After the upload, the screen marks text slot 3 with "1" and leaves the voice screen.
        AppDriver.await("marked and left", () -> "1".equals(app.outlet.getText(3))
                && app.activity.getFragmentManager().findFragmentByTag("voicemsg") == null);
        assertEquals(100, dialog.getProgress());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void importReportsNoFileBadPathAndDecodeError() throws Exception {
        File notMp3 = File.createTempFile("music", ".mp3");
        // 4096 zero bytes, which the import must fail to decode.
        Files.write(notMp3.toPath(), new byte[4096]);
        assertEquals("Cancelled", importMusic(Activity.RESULT_CANCELED, null));
        // A result with no data URI gives the bad-path title.
        assertEquals("Bad file path", importMusic(Activity.RESULT_OK, new Intent()));
        assertEquals("Error", importMusic(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notMp3))));
        for (Bundle b : events("IMPORT")) {
            assertFalse(b.getBoolean("status"));
        }
    }

    @Test
    public void cancelAsksThenResumesOrStopsTheUpload() {
        // a full minute, ended by the countdown
        microphone(60 * 11025);
        voice.recordButton.setChecked(true);
        AppDriver.await("recording", () -> heard.get() == 60 * 11025);
        // Advances the looper past the 60 s countdown, which ends the recording and unchecks the
        // button by itself.
        AppDriver.idle(61000);
        assertFalse(voice.recordButton.isChecked());
        AppDriver.await("recorded", () -> events("RECORD").size() == 1);

        click(R.id.btn_upload);
        // the looper runs one task at a time here: idling would run every progress event that
        // comes meanwhile, and in this host they come faster than it draws them
        voice.progressDialog.cancel();
        // null as the previous dialog, since no question has been asked yet.
        AlertDialog ask = asked(null);
        // No resumes the upload and shows the progress dialog again.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runUntil("resumed", () -> voice.progressDialog.isShowing());
        voice.progressDialog.cancel();
        // Passing the first question makes the wait hold out for a newly created dialog, not the
        // old one.
        AlertDialog again = asked(ask);
        runUntil("uploading", () -> !events("PRGRS").isEmpty());
        // Yes is pressed only after progress has begun, so the upload stops partway through.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil("answered", () -> !again.isShowing());
        AppDriver.await("stopped", () -> !events("PRGRSE").isEmpty());
        assertFalse(events("PRGRSE").get(0).getBoolean("status"));
        Bundle last = events("PRGRS").get(events("PRGRS").size() - 1);
        assertTrue(last.getInt("processed") < last.getInt("total"));
        // A stopped upload leaves no file on the outlet.
        assertNull(app.outlet.getUserFile(0));
        AppDriver.idle(100);
        // The screen drops its progress dialog after a stopped upload but stays open.
        assertNull(voice.progressDialog);
        assertTrue(app.activity.getFragmentManager().findFragmentByTag("voicemsg") != null);
    }

    /**
     * The microphone gives a 440 Hz tone, samples of it in all, then nothing.
     */
    private void microphone(int samples) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Gives no more than the caller asked for or the samples still owed. For example,
                // with 11025 samples, 11000 heard and a size of 1024, n is 25.
                int n = Math.min(size, samples - heard.get());
                if (n <= 0) {
                    // Once the samples run out, each read sleeps 5 ms and returns 0, so a reader
                    // still polling advances slowly.
                    pause(5);
                    return 0;
                }
                for (int i = 0; i < n; i++) {
                    // Continues the tone from the running count, so reads across calls join into
                    // one unbroken wave.
                    data[offset + i] = tone(heard.get() + i);
                }
                heard.addAndGet(n);
                return n;
            }
        });
    }

    /**
     * Taps "music files", answers the chooser's audio picker and waits for the import's end.
     *
     * @return the chooser's title at its end.
     */
    private String importMusic(int result, Intent picked) {
        // The count before the tap lets the wait below react only to this import's event.
        int before = events("IMPORT").size();
        click(R.id.btn_music_files);
        // A one-element array, because the lambda cannot assign to a local variable.
        Intent[] start = new Intent[1];
        AppDriver.await("chooser started", () -> {
            // Each call takes the next recorded start and drops any that is not the chooser, so
            // the wait drains the queue until the chooser's intent appears.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null
                    && i.getComponent().getClassName().equals(Mp3ChooserActivity.class.getName())) {
                start[0] = i;
            }
            return start[0] != null;
        });
        // The chooser is told the limit of 60, the same as the recording countdown.
        assertEquals(60, start[0].getIntExtra("duration", 0));
        Mp3ChooserActivity chooser = Robolectric.buildActivity(Mp3ChooserActivity.class, start[0]).setup().get();
        Intent picker = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // The picker is never run; its result is handed straight to the chooser, which then
        // imports and finishes.
        shadowOf(chooser).receiveResult(picker, result, picked);
        AppDriver.await("imported", () -> events("IMPORT").size() == before + 1);
        assertTrue(chooser.isFinishing());
        return chooser.getTitle().toString();
    }

    /**
     * Waits for the question that a cancelled upload asks.
     */
    private AlertDialog asked(AlertDialog before) {
        // Compared by identity with the earlier dialog, so an old question that is still showing
        // does not count.
        runUntil("asked", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.activity.getString(R.string.dialog_message_stop_uploading),
                shadowOf(ask).getMessage().toString());
        return ask;
    }

    /**
     * Runs the main looper one task at a time and sleeps 1 ms whenever it is idle, for at most 10
     * s of wall time. AppDriver.await instead idles whole periods, which would run every progress
     * event at once.
     */
    private static void runUntil(String what, BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean()
                && System.currentTimeMillis() < end;) {
            if (looper.isIdle()) {
                pause(1);
            } else {
                looper.runOneTask();
            }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private void click(int id) {
        app.activity.findViewById(id).performClick();
    }

    /**
     * A 440 Hz sine of amplitude 10000 sampled at 11025 Hz. Index 0 gives 0, and the indexes keep
     * the phase across reads.
     */
    private static short tone(int i) {
        return (short) (10000 * Math.sin(2 * Math.PI * 440 * i / 11025));
    }

    /**
     * Waits until the speaker has played nothing more for 200 ms.
     */
    static void awaitSpeakerStill(String what) {
        // AppDriver.await calls this check repeatedly. Each call counts the samples, sleeps 200 ms
        // and passes only if none were added.
        AppDriver.await(what, () -> {
            int n = played();
            pause(200);
            return played() == n;
        });
    }

    /**
     * Synchronized with Speaker's writes, which come from player threads.
     */
    private static int played() {
        synchronized (Speaker.played) {
            return Speaker.played.size();
        }
    }

    /**
     * Sleeps only. Unlike AppDriver.pause, it leaves the main looper alone, so the speaker and
     * microphone threads can call it.
     */
    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Collects the extras of every broadcast so far whose "action" extra equals the given action,
     * in the order they were sent.
     */
    private List<Bundle> events(String action) {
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
