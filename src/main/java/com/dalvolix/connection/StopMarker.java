package com.dalvolix.connection;

/**
 * Stands for null in a channel's queue: the receiver gets null, meaning stop.
 */
class StopMarker {
    final Session session;

    StopMarker(Session session) {
        this.session = session;
    }
}
