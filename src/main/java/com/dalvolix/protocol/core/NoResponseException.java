package com.dalvolix.protocol.core;

/**
 * The link ended before the reply.
 */
public class NoResponseException extends HandlerException {
}
