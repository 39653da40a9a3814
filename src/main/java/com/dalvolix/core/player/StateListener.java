package com.dalvolix.core.player;

/**
 * Listener of a reader's play state; the reader only keeps it.
 */
public interface StateListener {
}
