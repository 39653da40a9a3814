package com.dalvolix.protocol.core;

/**
 * Says which session a command arrives in and whether it may run.
 */
public interface AccessControl {

    public Session getSession();

    public boolean isAllowed();
}
