package com.dalvolix.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * A new empty file in the temporary folder, deleted when the VM exits.
     */
    public static File createTempFile() throws IOException {
        File f = File.createTempFile("lupi", ".tmp");
        f.deleteOnExit();
        return f;
    }
}
