/*
 * Declares an empty public class with no members of its own.
 */
package com.dalvolix.core.util;

public class Placeholder {

}
