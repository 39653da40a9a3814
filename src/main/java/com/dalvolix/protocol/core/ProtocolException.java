package com.dalvolix.protocol.core;

/**
 * The reply broke the protocol, e.g. it did not arrive in time.
 */
public class ProtocolException extends HandlerException {
}
