package com.dalvolix.core.task;

/**
 * What a status report is about.
 */
public enum StreamEvent {
    STREAMING
}
