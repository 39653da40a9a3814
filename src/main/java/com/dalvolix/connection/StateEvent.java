package com.dalvolix.connection;

import java.util.EventObject;

/**
 * A state change of a connection manager (the source) for its target.
 */
public class StateEvent extends EventObject {
    final Object target;

    public StateEvent(ConnectionManager source, Object target) {
        super(source);
        this.target = target;
    }
}
