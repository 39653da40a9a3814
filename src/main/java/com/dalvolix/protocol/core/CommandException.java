package com.dalvolix.protocol.core;

/**
 * A command could not be built from the given arguments.
 */
public class CommandException extends Exception {
}
