package com.dalvolix.connection;

import com.dalvolix.service.FileService;
import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A connection manager controls the life cycle of a connection to a target. Thread safe.
 *
 * A worker thread starts when the connection is triggered by call to connect().
 * The worker thread calls following methods:
 *
 * 1. onStart() when the stream is available for IO.
 * 2. onTick() repeatedly while the connection is open and the stack is ready.
 * 3. onStop() after the connection has been closed.
 *
 * When the connection cannot be established, a ReconnectThread is started instead.
 */
public abstract class ConnectionManager {
    /**
     * Shared with the worker thread: set when a live worker is asked to stop, checked by the tick
     * loop and by connect.
     */
    final AtomicBoolean stopRequested;
    private FileService factory;
    private long lastAttemptTime;
    private ConnectionWorker worker;
    private Object target;
    ProtocolStack stack;
    ServiceStream connection;
    /**
     * The runtime subclass's simple name, used as the log tag by this manager and its worker.
     */
    final String tag = getClass().getSimpleName();

    public ConnectionManager() {
        stopRequested = new AtomicBoolean(false);
        connection = null;
        lastAttemptTime = 0;
        // The interval passed to openStream is measured from this time.
        lastAttemptTime = System.currentTimeMillis();
    }

    /**
     * Set the factory of connections.
     *
     * @param factory Generator of the ServiceStream instances.
     */
    public synchronized void setFactory(FileService factory) {
        this.factory = factory;
    }

    /**
     * Only accept the stack if not connected.
     *
     * @param stack the protocol stack with the underlying connection.
     */
    protected synchronized void setStack(ProtocolStack stack) {
        // A connected manager keeps the stack its worker started with.
        if (!isConnected()) {
            this.stack = stack;
        }
    }

    /**
     * Only accept the target if not connected. Otherwise
     * do not set.
     *
     * @param target the target passed to the factory.
     */
    public synchronized void setTarget(Object target) {
        if (!isConnected()) {
            this.target = target;
        }

    }

    /**
     * Before you connect, set up the
     * - factory for the connection establishment, unless a connection is given
     * - the protocol stack running on the connection
     * - the target
     *
     * Opens the stack on the connection and starts the worker thread.
     * If that fails, a reconnect thread is started.
     *
     * @param connection the connection to use, or null to open one by the factory.
     * @return boolean true if a worker or reconnect thread was started.
     */
    public synchronized boolean connect(ServiceStream connection, StateListener listener) {
        //do not conn twice against the same target.
        if (isConnected()) {
            // Connected means the connection field is non-null; close clears it.
            return false;
        }

        //setup the worker
        if ((connection != null || target != null && factory != null) && !stopRequested.get()) {
            try {
                long diff = System.currentTimeMillis() - lastAttemptTime;
                Log2.log(tag, "Reconn Interval = " + diff + " msec.");
                if (stack != null) {
                    if (connection == null) {
                        // The elapsed milliseconds since lastAttemptTime go to the factory as the
                        // second argument.
                        this.connection = factory.openStream(target, diff);
                    } else {
                        this.connection = connection;
                    }
                    if (this.connection != null) {
                        //after this, IO allows
                        stack.open(this.connection);
                        stack.initialize();
                        worker = new ConnectionWorker(this, this.connection, listener);
                        worker.start();
                        return true;
                    } else {
                        Log2.log(tag, "connection is null");
                    }
                } else {
                    Log2.log(tag, "No protocal stack");
                }
            } catch (Exception e) {
                Log2.logException(tag, e);
            }

            // A missing stack, a null stream or any exception ends here, and connect still returns
            // true.
            new ReconnectThread(this, listener).start();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Connect by a connection opened by the factory.
     *
     * @return boolean true if a worker or reconnect thread was started.
     */
    public synchronized boolean connect(StateListener listener) {
        return connect(null, listener);
    }

    /**
     * @return boolean true if a connection was closed.
     */
    synchronized boolean close() {
        // The stop request is cleared so a later connect is not refused.
        stopRequested.set(false);
        worker = null;

        //currently, the connection reference indicates the connection state.
        boolean requestDisconn = false;
        if (isConnected()) {
            // The stream is closed before the stack; connection is set to null so isConnected
            // turns false.
            connection.close();
            connection = null;
            if (stack != null)
                stack.close();
            requestDisconn = true;
        }
        return requestDisconn;
    }

    /**
     * Ask the worker thread, or the reconnect thread, to end; the stopped event follows from it.
     * A live worker also closes the connection so that a blocked tick returns.
     */
    public void stop() {
        stopRequested.set(true);
        ConnectionWorker w = worker;
        if (w != null) {
            w.requestStop(true);
        }
    }

    /**
     * @return boolean.
     */
    public synchronized boolean isConnected() {
        return connection != null;
    }

    /**
     * @return boolean true if the worker thread is alive.
     */
    public synchronized boolean isActive() {
        return worker == null ? false : worker.isAlive();
    }

    /**
     * This method is invoked repeatedly in the data transfer stage while
     * the connection is open and the stack is ready.
     */
    protected void onTick() {
    }

    /**
     * This method is invoked by the worker thread when the connection is open
     * and the stack is set.
     */
    protected abstract void onStart();

    /**
     * This method is invoked by the worker thread after the connection
     * has been closed.
     */
    protected abstract void onStop();

    /**
     * Fire the state change.
     *
     * @param listener
     */
    final synchronized void fireStopped(StateListener listener) {
        // Runs while holding the manager's lock, so the listener must not wait on another thread
        // that needs this manager.
        if (listener != null) {
            StateEvent evt = new StateEvent(this, target);
            Log2.log(tag, ">>>>>>>> fire Stopped Event:" + target);
            listener.onStopped(evt);
        }
    }

    /**
     * Fire the state change.
     *
     * @param listener
     */
    final synchronized void fireStarted(StateListener listener) {
        // The event carries this manager and the target as it is at firing time.
        if (listener != null) {
            StateEvent evt = new StateEvent(this, target);
            Log2.log(tag, ">>>>>>>> fire Started Event:" + target);
            listener.onStarted(evt);
        }
    }
}
