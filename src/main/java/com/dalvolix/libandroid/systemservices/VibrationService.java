package com.dalvolix.libandroid.systemservices;

import android.content.Context;
import android.os.Vibrator;

import com.dalvolix.service.BufferService;
import com.dalvolix.service.ServiceType;

/**
 * Vibration service backed by the android vibrator.
 */
public class VibrationService implements BufferService {

    private Vibrator vibrator;

    /**
     * Construct a vibrator attached to the android framework vibrator service.
     * <p/>
     * <p/>
     * Permission needed:<br/>
     * <uses-permission android:name="android.permission.VIBRATE"/>
     *
     * @param context the application context we are running in.
     */
    public VibrationService(Context context) {
        // The vibrator may be null; every call below then does nothing.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }


    @Override
    public void dispose() {
        // Cancels any vibration still running.
        cancel();
    }

    @Override
    public void vibrate(long[] pattern, int repeat) {
        if (vibrator != null) {
            // pattern alternates wait and vibrate times in ms, starting with a wait; repeat is the
            // index to loop from, and -1 plays once.
            vibrator.vibrate(pattern, repeat);
        }
    }

    @Override
    public void cancel() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public ServiceType getType() {
        return ServiceType.VIBRATION_SERVICE;
    }
}
