package com.dalvolix.util;

/**
 * Told of the log files that Log2 writes to.
 */
public interface LogListener {

    public void onLog(String logFilePath1, String logFilePath2);

}
