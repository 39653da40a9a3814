package com.dalvolix.connection;

/**
 * The side of a handler chain that a handler talks to: it takes the handler's results and lets
 * the handler queue more handlers on the same stream.
 */
public interface Channel {

    /**
     * Hand a result (or an Exception, or null for stop) to whoever waits on this channel.
     *
     * @return boolean true if it was taken.
     */
    public boolean send(Object o);

    /**
     * Queue a handler behind the ones already waiting for the stream.
     *
     * @return the endpoint that receives the handler's results, or null if nothing can be queued.
     */
    public Endpoint openEndpoint(ChainHandler h);

    /**
     * Queue a handler to run next, before the ones already waiting for the stream.
     *
     * @return the endpoint that receives the handler's results, or null if nothing can be queued.
     */
    public Endpoint openSubEndpoint(ChainHandler h);

    /**
     * Same as send.
     */
    default boolean reply(Object o) {
        return send(o);
    }

    /**
     * Same as send.
     */
    default boolean postResult(Object o) {
        return send(o);
    }

    /**
     * A handler that must run before any other, e.g. a Cleaner after a broken reply: openSubEndpoint.
     */
    default Endpoint chain(ChainHandler h) {
        return openSubEndpoint(h);
    }

    /**
     * A handler that takes its turn like any other: openEndpoint.
     */
    default Endpoint submit(ChainHandler h) {
        return openEndpoint(h);
    }
}
