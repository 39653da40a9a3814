package com.dalvolix.protocol.core;

/**
 * The device does not know the command (status 0xFA).
 */
public class UnknownCommandException extends HandlerException {
}
