/*
 * Static wrappers over android.util.Log. log() writes debug text, or a warning with a throwable,
 * only while the shared enabled flag is set, and logMessage and logException pass through to it.
 * logError writes at error level whatever the flag, and error() passes through to logError.
 */
package com.dalvolix.util;

import android.util.Log;

/**
 * Static log front end over android.util.Log; messages are written only while enabled.
 */
public final class Log2 {

    /**
     * Volatile, so a call to setEnabled on one thread is seen by logging calls on other threads;
     * logging starts out on.
     */
    private static volatile boolean enabled = true;

    private static volatile LogListener listener;

    private Log2() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void setListener(LogListener l) {
        listener = l;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void log(String tag, Throwable e) {
        if (enabled) {
            Log.w(String.valueOf(tag), e);
        }
    }

    public static void logMessage(String tag, String msg) {
        log(tag, msg);
    }

    public static void logException(String tag, Throwable e) {
        log(tag, e);
    }

    public static void logError(String tag, Throwable e) {
        Log.e(String.valueOf(tag), String.valueOf(e), e);
    }

    public static void error(String tag, Throwable e) {
        logError(tag, e);
    }
}
