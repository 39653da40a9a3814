package com.dalvolix.connection;

import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A channel allows a protocol handler to handle its plugged-in downstream handler
 * in a generic way. The downstream classes will call the channel to handle their
 * requirements in a generic way.
 */
class MessageChannel implements Channel, ChainHandler, Endpoint {
    /**
     * The queue has no capacity bound, so send fails only when the sending thread is interrupted.
     */
    private BlockingQueue queue;
    //handler within the same layer
    ChainHandler handler;
    //handler at another layer - the response-client.
    Channel next;//使用方的Channel
    final Session session;

    MessageChannel(Session s, ChainHandler h) {
        session = s;
        queue = new LinkedBlockingQueue();
        handler = h;
    }

    /**
     * Open a session endpoint through the caller's channel.
     * @return the endpoint, or null if no caller channel is set.
     */
    @Override
    public Endpoint openEndpoint(ChainHandler h) {
        return next != null ? next.openEndpoint(h) : null;
    }

    /**
     * Receive a response from the chain's end-point.
     *
     * @param timeout number of seconds to wait. Negative value to indicate infinite wait.
     * @return the received object, or null on stop marker, timeout or interrupt.
     */
    @Override
    public Object receive(long timeout) {
        try {
            Object o = null;
            try {
                if (timeout >= 0) {
                    // Returns null when nothing arrives within the timeout; a timeout of 0 returns
                    // at once.
                    o = queue.poll(timeout, TimeUnit.SECONDS);
                } else {
                    o = queue.take();
                }
            } catch (InterruptedException e) {
                // An interrupted wait is logged and receive returns null, the same as a timeout.
                Log2.logException(session.tag, e);
            }

            // A stop marker is turned back into null, so the receiver cannot tell a stop from a
            // timeout.
            if (o != null && o instanceof StopMarker) {
                o = null;
            } else if (o instanceof Exception) {
                // a queued exception is rethrown to the receiver
                throw (Exception) o;
            }
            return o;
        } catch (Throwable undeclared) {
            // Lets a checked exception queued by send propagate out of receive, which declares no
            // throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Store the caller's channel while the handler handles the stream,
     * to allow this channel to send requests through the caller's channel.
     */
    @Override
    public boolean handle(Channel ch, ServiceStream stream) throws IOException {
        // next is set only while the inner handler runs, so openEndpoint and openSubEndpoint
        // return null outside that call.
        this.next = ch;
        boolean match = handler.handle(this, stream);//the handlers are inside the message channel.
        this.next = null;
        return match;
    }

    /**
     * Send a response to the interested party.
     *
     * @param o the instance of request or response class; null queues a stop marker.
     * @return boolean true if sent OK.
     */
    @Override
    public boolean send(Object o) {
        boolean ok = false;
        try {
            if (o == null) {
                // The queue cannot hold null, so a null send is queued as a StopMarker and comes
                // out of receive as null.
                o = new StopMarker(session);
            }
            queue.put(o);
            ok = true;
        } catch (InterruptedException e) {
            Log2.logException(session.tag, e);
        }
        return ok;
    }

    /**
     * Open a sub endpoint through the caller's channel.
     *
     * @param h
     * @return the endpoint, or null if no caller channel is set.
     */
    @Override
    public Endpoint openSubEndpoint(ChainHandler h) {
        return next != null ? next.openSubEndpoint(h) : null;
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
