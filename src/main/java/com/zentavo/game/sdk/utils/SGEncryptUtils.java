/*
 * Turns a string into its MD5 digest, written as 32 lower-case hex digits.
 */
package com.zentavo.game.sdk.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class SGEncryptUtils {

    /** Lower-case hex MD5 of the UTF-8 bytes of s. */
    public static String md5(String s) {
        try {
            // String.valueOf makes a null input hash the four-letter text "null" rather than
            // throw.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking maps each byte to 0..255, e.g. -1 to 255, which prints as "ff"; 5 prints
                // as "05".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
