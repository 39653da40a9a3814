package com.dalvolix.connection;

/**
 * Told when a connection manager's link starts and when it has stopped.
 */
public interface StateListener {

    public void onStarted(StateEvent evt);

    public void onStopped(StateEvent evt);
}
