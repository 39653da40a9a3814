/*
 * Thirteen message kinds; MessageFactory has exactly one create method for each constant.
 */
package com.dalvolix.element;

public enum MessageType {
    ACTIVE,
    INACTIVE,
    BUTTON,
    COUNTER,
    IMPORT,
    RECORD,
    PROGRESS,
    PROGRESS_END,
    STREAMING,
    STREAMING_END,
    VERCHANGED,
    UNAUTHORIZED,
    DISPOSED
}
