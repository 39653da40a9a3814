/*
 * Marker type with no members; MessageFactory builds SimpleMessage instances of it.
 */
package com.dalvolix.element;

public interface Message {
}
