/*
 * Base for a protocol run over a ServiceStream: open() keeps the stream and its input and output,
 * subclasses supply initialize() and isReady(), and close() does nothing by default.
 */
package com.dalvolix.connection;

import com.dalvolix.service.ServiceStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A protocol stack running on a connection.
 */
public abstract class ProtocolStack {
    private InputStream input;
    private OutputStream output;
    private ServiceStream connection;

    /**
     * Open the stack session.
     */
    public final void open(ServiceStream stream) {
        // A null stream leaves any earlier connection and streams in place.
        if (stream != null) {
            this.connection = stream;
            input = connection.getInput();
            output = connection.getOutput();
        }
    }

    /**
     * Close the stack session.
     */
    public void close() {
    }

    /**
     * @return
     */
    public abstract boolean initialize();

    /**
     * @return
     */
    public abstract boolean isReady() throws IOException;


    public final ServiceStream getConnection() {
        return connection;
    }
}
