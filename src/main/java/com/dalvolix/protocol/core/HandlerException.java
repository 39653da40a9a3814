package com.dalvolix.protocol.core;

/**
 * A command failed at the far end or on the link. Unchecked, so it travels through a channel's
 * queue and is rethrown by the endpoint's receive.
 */
public class HandlerException extends RuntimeException {

    public HandlerException() {
    }

    public HandlerException(String message) {
        super(message);
    }
}
