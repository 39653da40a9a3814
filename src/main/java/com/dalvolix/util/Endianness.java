package com.dalvolix.util;

/**
 * Byte order of multi-byte values on the wire.
 */
public enum Endianness {
    /**
     * Big-endian: the first byte is the most significant.
     */
    B2B
}
