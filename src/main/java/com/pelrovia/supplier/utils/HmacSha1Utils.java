/*
 * Signs a string with HMAC-SHA1 under a string key and returns the 20-byte MAC as 40 lowercase hex
 * characters, two per byte from byteToHex.
 */
package com.pelrovia.supplier.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1Utils {
    public static String hmacSha1Hex(String value, String key) throws Exception {
        // Both key and value are encoded with the platform default charset.
        byte[] keyBytes = key.getBytes();
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        byte[] rawHmac = mac.doFinal(value.getBytes());

        StringBuilder hexSB = new StringBuilder();

        for (byte b : rawHmac) {
            hexSB.append(byteToHex(b));
        }

        return hexSB.toString();
    }

    private static String byteToHex(byte num) {
        char[] hexDigits = new char[2];
        // The byte is widened to int with its sign before >>>, so & 0xF keeps only the high
        // nibble: byte -1 gives 15 and 15, written "ff".
        hexDigits[0] = Character.forDigit((num >>> 4) & 0xF, 16);
        hexDigits[1] = Character.forDigit((num & 0xF), 16);
        return new String(hexDigits);
    }
}
