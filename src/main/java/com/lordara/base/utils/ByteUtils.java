/*
 * Small byte-array helpers: encode a short in big-endian order and join several arrays into one.
 */
package com.lordara.base.utils;

import java.util.List;

public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Big-endian (network order).
     */
    public static byte[] toBytes(short value) {
        // The high byte comes first: 0x1234 becomes {0x12, 0x34} and -1 becomes {0xFF, 0xFF}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] concat(List<byte[]> parts) {
        // The first pass sizes the result so that the second pass copies each part once. A null
        // part throws, and a total above Integer.MAX_VALUE wraps negative, which makes the
        // allocation throw.
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] out = new byte[length];
        int pos = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, pos, part.length);
            pos += part.length;
        }
        return out;
    }
}
