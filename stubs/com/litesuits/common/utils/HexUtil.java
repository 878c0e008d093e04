// Stand-in for LiteSuits's HexUtil (not served here), written from this app's calls.
package com.litesuits.common.utils;

/**
 * Stand-in for LiteSuits' HexUtil (not served here): bytes to lowercase hex text.
 */
public class HexUtil {
    private static final char[] DIGITS_LOWER = "0123456789abcdef".toCharArray();

    /**
     * Two lowercase hex digits per byte, e.g. {0x0f, (byte) 0xa0} gives "0fa0".
     */
    public static String encodeHexStr(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = DIGITS_LOWER[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS_LOWER[data[i] & 0x0f];
        }
        return new String(out);
    }
}
