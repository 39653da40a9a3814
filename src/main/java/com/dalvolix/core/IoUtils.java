package com.dalvolix.core;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Closes the stream if there is one; a failure to close is ignored.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
            }
        }
    }
}
