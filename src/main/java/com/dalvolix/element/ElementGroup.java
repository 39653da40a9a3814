/*
 * Adds no members, so a group offers only Element's operations.
 */
package com.dalvolix.element;

public interface ElementGroup extends Element {

}
