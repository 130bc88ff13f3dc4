/*
 * Hashes the UTF-8 bytes of the text with MD5 and renders the 16-byte digest as 32 hex digits.
 */
package com.studio.jframework.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 32位MD5摘要，type为1时输出大写，否则小写
 */
public class MD5Utils {

    public static String get32bitsMD5(String text, int type) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte print as two digits, so -1 becomes ff
                // and not a sign-extended value. %02x pads a small value, so 0x0a prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return type == 1 ? sb.toString().toUpperCase() : sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
