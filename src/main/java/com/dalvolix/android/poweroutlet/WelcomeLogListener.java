/*
 * Log listener that WelcomeActivity installs. It receives the two log file paths and ignores them.
 */
package com.dalvolix.android.poweroutlet;

import com.dalvolix.util.LogListener;

class WelcomeLogListener implements LogListener {
    final WelcomeActivity outer;

    WelcomeLogListener(WelcomeActivity outer){
        this.outer = outer;
    }

    @Override
    public void onLog(String logFilePath1, String logFilePath2) {
    }
}
