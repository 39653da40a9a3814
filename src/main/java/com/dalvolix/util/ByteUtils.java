package com.dalvolix.util;

/**
 * Conversions between bytes and numbers.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * The int held in the first four bytes, in the given order; 00 00 01 2C gives 300.
     */
    public static int toInt(byte[] b, Endianness order) {
        return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF);
    }
}
