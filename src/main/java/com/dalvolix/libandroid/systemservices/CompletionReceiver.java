/*
 * Catches the completion broadcast that ActivityRecorder.record waits for, copies its boolean
 * extra into the recorder's shared result flag and wakes that waiting call.
 */
package com.dalvolix.libandroid.systemservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvolix.util.Log2;

/**
 * Broadcast receiver for processing of completion actions.
 */
class CompletionReceiver extends BroadcastReceiver {

    final ActivityRecorder owner;

    CompletionReceiver(ActivityRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.dalvolix.libandroid.systemservices.ACTION_COMPLETED")) {
            Log2.log(ActivityRecorder.TAG, "Got intent back");
            synchronized (owner.result) {
                // A missing EXTRA_RESULT extra reads as false.
                owner.result.set(intent.getExtras().getBoolean("EXTRA_RESULT"));
                // Must run while holding the monitor of result, the same object record waits on.
                owner.result.notify();
            }
        }
    }
}
