package com.dalvolix.core.task;

/**
 * ONGOING while a stream runs, END once with its last report.
 */
public enum StreamState {
    ONGOING,
    END
}
