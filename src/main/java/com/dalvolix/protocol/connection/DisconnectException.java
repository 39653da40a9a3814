package com.dalvolix.protocol.connection;

/**
 * The connection ended while a command waited.
 */
public class DisconnectException extends RuntimeException {
}
