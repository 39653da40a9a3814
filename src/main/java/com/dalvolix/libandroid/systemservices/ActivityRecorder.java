package com.dalvolix.libandroid.systemservices;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalvolix.core.RecordingService;
import com.dalvolix.libandroid.audio.AudioRecorder;
import com.dalvolix.libandroid.audio.PcmPlayer;
import com.dalvolix.api.audio.Player;
import com.dalvolix.api.audio.Recorder;
import com.dalvolix.util.Log2;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class starts an external activity that records into a file and waits for its completion
 * broadcast carrying the result.
 */
public class ActivityRecorder extends RecordingService {

    /**
     * Variable indicating if current activity is running.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * The return data value received from the intent.
     */
    AtomicBoolean result = new AtomicBoolean(false);

    /**
     * The name of this class used during logging to know where the messages are from.
     */
    static String TAG = ActivityRecorder.class.getSimpleName();

    /**
     * Action name to pass off to our action activity to document its use and who to respond
     * to with result.
     */
    private final String actionName = "com.dalvolix.libandroid.systemservices.ACTION_COMPLETED";

    /**
     * Android context to be able to access and start the next activity.
     */
    private Context context;

    /**
     * The activity to set intent data to and invoke when we want to record.
     */
    private Class activityClass;

    /**
     * Construct a new activity recorder proxy.
     *
     * @param context        the android context.
     * @param actionActivity the action activity to start.
     */
    public ActivityRecorder(Context context, Class actionActivity) {
        this.context = context;
        this.activityClass = actionActivity;
    }

    @Override
    public boolean record(int secs, File out) {
        // Any active session is closed even when another recording is running and this call
        // returns false.
        synchronized (this) {
            if (activeSession != null) {
                activeSession.close();
                activeSession = null;
            }
        }

        // Only one activity runs at a time; a concurrent call returns false at once without
        // waiting.
        if (!running.getAndSet(true)) {
            // A start that fails or a wait that is interrupted returns false, not an earlier result.
            result.set(false);
            // Hook a action completion receiver to learn the result.
            CompletionReceiver rcv = new CompletionReceiver(this);
            IntentFilter filter = new IntentFilter(actionName);
            // Registered before the activity starts so its completion broadcast cannot go unheard.
            context.registerReceiver(rcv, filter);

            Log2.log(TAG, "start intent");

            // Start our activity for audio.
            Intent i = new Intent(context, activityClass);
            i.putExtra("ACTION", actionName);
            // The activity gets the action to answer with, the output file and secs as
            // "duration".
            i.putExtra("file", out);
            i.putExtra("duration", secs);
            // Required when starting an activity from a context that is not an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                context.startActivity(i);

                // Wait for the receiver to set the result.
                synchronized (result) {
                    try {
                        Log2.log(TAG, "waiting notification");

                        // Blocks with no timeout until CompletionReceiver notifies. The receiver
                        // runs on the main thread, so record must not be called there.
                        result.wait();

                        Log2.log(TAG, "notification comming");
                    } catch (InterruptedException e1) {
                        Log2.log(TAG, "waiting notification exception");
                    }
                }
            } catch (Exception e) {
                Log2.log(TAG, e);
            } finally {
                // The receiver is unregistered and running cleared on every path, including a
                // failed startActivity.
                context.unregisterReceiver(rcv);
                running.set(false);
            }

            Log2.log(TAG, "RESULT: " + result.get());

            return result.get();
        }

        return false;
    }

    @Override
    public Player createPlayer() {
        return new PcmPlayer();
    }

    @Override
    public Recorder createRecorder() {
        return new AudioRecorder();
    }
}
