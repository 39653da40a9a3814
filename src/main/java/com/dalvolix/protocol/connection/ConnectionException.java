package com.dalvolix.protocol.connection;

/**
 * The connection could not be used.
 */
public class ConnectionException extends RuntimeException {
}
