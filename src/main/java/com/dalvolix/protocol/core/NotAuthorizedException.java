package com.dalvolix.protocol.core;

/**
 * The device refused the command (status 0xFF).
 */
public class NotAuthorizedException extends HandlerException {
}
