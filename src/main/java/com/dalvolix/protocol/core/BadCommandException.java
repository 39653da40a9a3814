package com.dalvolix.protocol.core;

/**
 * The device did not understand the command (status 0xFD).
 */
public class BadCommandException extends HandlerException {
}
