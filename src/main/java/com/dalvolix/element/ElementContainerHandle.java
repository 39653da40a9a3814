/*
 * Adds no members; any ElementContainerHandle is simply an ElementContainer.
 */
package com.dalvolix.element;

public interface ElementContainerHandle extends ElementContainer {
}
