/*
 * Computes an HMAC-SHA1 over text with a text key, both encoded as UTF-8, and returns the raw
 * 20-byte digest.
 */
package com.android.oa.pa.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACSHA1 {

    /**
     * HmacSHA1 of data (UTF-8) keyed with key (UTF-8).
     */
    public static byte[] getHmacSHA1(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, including a null key or data, is rethrown unchecked, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }
}
