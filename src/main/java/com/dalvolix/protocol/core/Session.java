package com.dalvolix.protocol.core;

/**
 * A peer's session as a receiver sees it: one command at a time is granted.
 */
public interface Session {

    public int getId();

    /**
     * True if no command holds the session; a true answer takes it until release.
     */
    public boolean isAvailable();

    public void release();
}
