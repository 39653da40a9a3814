package com.dalvolix.connection;

import com.dalvolix.service.ServiceStream;

import java.io.IOException;

/**
 * A handler within a channel chain that handles the messages of a stream.
 */
public interface ChainHandler {
    /**
     * The result is returned unchanged by MessageChannel.handle as its match flag.
     */
    public boolean handle(Channel ch, ServiceStream stream) throws IOException;
}
