package com.dalvolix.connection;

import com.dalvolix.service.ServiceStream;
import com.dalvolix.util.Log2;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * The channel at the top of a link: it owns the queue of handlers waiting for the stream. Each
 * queued handler is wrapped in a MessageChannel, which is also the endpoint of its results. The
 * connection's worker runs them one at a time with runNext. While the session is closed, a new
 * endpoint gets stop at once, so nobody waits on a link that is not there.
 */
public class Session implements Channel {
    final String tag;
    private final LinkedBlockingDeque queue = new LinkedBlockingDeque();
    private boolean open = false;

    Session(String tag) {
        this.tag = tag;
    }

    synchronized void open() {
        open = true;
    }

    /**
     * Every handler still queued is dropped and its endpoint gets stop.
     */
    synchronized void close() {
        open = false;
        MessageChannel mc;
        while ((mc = (MessageChannel) queue.poll()) != null) {
            mc.send(null);
        }
    }

    @Override
    public Endpoint openEndpoint(ChainHandler h) {
        return enqueue(h, false);
    }

    @Override
    public Endpoint openSubEndpoint(ChainHandler h) {
        return enqueue(h, true);
    }

    private synchronized Endpoint enqueue(ChainHandler h, boolean first) {
        MessageChannel mc = new MessageChannel(this, h);
        if (!open) {
            mc.send(null);
        } else if (first) {
            queue.addFirst(mc);
        } else {
            queue.addLast(mc);
        }
        return mc;
    }

    /**
     * Nothing waits on the session itself, so a result sent here is only logged.
     */
    @Override
    public boolean send(Object o) {
        Log2.log(tag, "Result without endpoint: " + o);
        return false;
    }

    /**
     * Run the next queued handler on the stream, waiting for one up to the given time.
     *
     * @throws IOException when the stream failed; the handler's endpoint gets the exception too.
     */
    void runNext(ServiceStream stream, long timeoutMillis) throws IOException {
        MessageChannel mc = null;
        try {
            mc = (MessageChannel) queue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log2.logException(tag, e);
        }
        if (mc != null) {
            try {
                mc.handle(this, stream);
            } catch (IOException e) {
                mc.send(e);
                throw e;
            }
        }
    }
}
