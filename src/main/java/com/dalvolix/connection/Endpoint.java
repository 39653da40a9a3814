package com.dalvolix.connection;

/**
 * Where the results of a queued handler arrive.
 */
public interface Endpoint {

    /**
     * Wait for the next result.
     *
     * @param timeout number of seconds to wait. Negative value to indicate infinite wait.
     * @return the result, or null on stop or timeout; a queued Exception is thrown.
     */
    public Object receive(long timeout);
}
