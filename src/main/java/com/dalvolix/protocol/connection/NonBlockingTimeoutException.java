package com.dalvolix.protocol.connection;

/**
 * Nothing arrived to read within the allowed time.
 */
public class NonBlockingTimeoutException extends java.io.IOException {
}
