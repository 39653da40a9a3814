package com.dalvolix.connection;

import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

/**
 * This class runs the life cycle of an open connection: it fires the started event,
 * calls onStart() and then onTick() while the connection is open and the stack is ready.
 * Afterwards it disconnects, fires the stopped event and calls onStop().
 */
class ConnectionWorker extends Thread {
    private ServiceStream connection;
    private StateListener listener;
    final ConnectionManager manager;

    /**
     * Create a worker.
     *
     * @param manager
     */
    public ConnectionWorker(ConnectionManager manager, ServiceStream connection, StateListener listener) {
        super();
        this.manager = manager;
        this.connection = connection;
        this.listener = listener;
    }

    /**
     * Only a live worker is affected; passing true also closes the connection so a blocked tick
     * can return.
     */
    protected boolean requestStop(boolean closeConnection) {
        boolean alive = isAlive();
        if (alive) {
            manager.stopRequested.set(true);
            if (closeConnection) {
                manager.connection.close();
            }
        }
        return alive;
    }

    @Override
    public void run() {
        try {
            if (manager.stack != null && connection != null && connection.isOpen()) {
                manager.fireStarted(listener);
                manager.onStart();
                // The loop ends on a stop request, a closed connection or a stack that is no
                // longer ready.
                while (!manager.stopRequested.get() && connection.isOpen() & manager.stack.isReady()) {
                    manager.onTick();
                }
            } else {
                Log2.log(manager.tag, "Stack/Connection not ready");
            }
        } catch (Exception logAndIgnore) {
            Log2.logException(manager.tag, logAndIgnore);
        } finally {
            // Runs even after an exception, so the stopped event always fires, followed by onStop.
            manager.close();
            manager.fireStopped(listener);
            Log2.log(manager.tag, "End of Handler " + connection.isOpen());
            connection = null;//dereference
        }

        manager.onStop();
    }
}
