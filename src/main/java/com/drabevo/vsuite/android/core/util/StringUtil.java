package com.drabevo.vsuite.android.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String conversions. Each returns null for null.
 */
public class StringUtil {

    /**
     * "customerStatus" gives "CustomerStatus".
     */
    public static String convertLowerCamelToUpperCamel(String value) {
        // An empty string is returned as it is, because charAt(0) would throw on it.
        if (value == null || value.isEmpty()) {
            return value;
        }
        // Only the first character changes, so "aB" gives "AB" and "ID" stays "ID".
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    /**
     * The MD5 of the UTF-8 text as 32 lower-case hex digits, e.g. "" gives
     * "d41d8cd98f00b204e9800998ecf8427e".
     */
    public static String getMd5(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // "%02x" pads each byte to two digits, so 0x0a gives "0a". A negative byte prints
                // as its low 8 bits, so -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new RuntimeException(e);
        }
    }

    /**
     * "serviceCharge" gives "Service Charge".
     */
    public static String convertLowerCamelToTitle(String value) {
        if (value == null) {
            return null;
        }
        // A space goes only between a lower-case letter or digit and the capital that follows it.
        // Runs of capitals such as "ID" stay together.
        return convertLowerCamelToUpperCamel(value.replaceAll("(?<=[a-z0-9])(?=[A-Z])", " "));
    }

    /**
     * Words, camel-cased or separated by blanks, joined by underscores in lower case:
     * "serviceCharge" and "Service Charge" both give "service_charge".
     */
    public static String convertToUnderscore(String value) {
        if (value == null) {
            return null;
        }
        // Trimming first keeps outer blanks from turning into underscores. Camel boundaries are
        // split before blanks are collapsed, so "a  b" gives "a_b".
        return value.trim().replaceAll("(?<=[a-z0-9])(?=[A-Z])", "_").replaceAll("\\s+", "_").toLowerCase();
    }
}
