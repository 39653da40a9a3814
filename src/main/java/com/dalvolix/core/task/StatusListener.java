package com.dalvolix.core.task;

/**
 * Receives the progress of a stream task.
 */
public interface StatusListener {

    /**
     * @param values {Integer length, supply, consume, state}: the encoded length, encoded bytes
     *               read so far, decoded bytes played so far and a status code (0 ok, negative
     *               for errors).
     */
    void onStatus(StreamEvent event, StreamState state, Object[] values);
}
