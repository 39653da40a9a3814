package com.dalvolix.connection;

/**
 * Tries the link again after a failed attempt; the factory spaces the attempts by the time that
 * has passed. A failure there starts the next reconnect thread. Once connect is refused because a
 * stop was requested, the stop is reported as for a closed link.
 */
class ReconnectThread extends Thread {
    final ConnectionManager manager;
    private final StateListener listener;

    ReconnectThread(ConnectionManager manager, StateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!manager.connect(listener) && !manager.isConnected()) {
            manager.close();
            manager.fireStopped(listener);
            manager.onStop();
        }
    }
}
