package com.dalvolix.protocol.core;

/**
 * The device answered busy (status 0xFE).
 */
public class BusyException extends HandlerException {
}
