package com.dalvolix.command;

/**
 * Told of the progress of an upload.
 */
public interface Callback
{
    /**
     * @param sent bytes sent so far.
     * @param total bytes to send.
     * @return false to stop the upload.
     */
    public boolean onProgress(int sent, int total);
}
