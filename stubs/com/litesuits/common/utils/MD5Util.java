// Stand-in for LiteSuits's MD5Util (not served here), written from this app's calls.
package com.litesuits.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for LiteSuits' MD5Util (not served here): the MD5 digest of a string's UTF-8 bytes.
 */
public class MD5Util {
    public static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
