/*
 * Decodes Base64 text into a UTF-8 string, trying the standard alphabet and then the URL-safe one,
 * and returns an empty string for null, empty or undecodable input.
 */
package com.belralor.booking.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {

    public static String decodeBase64Safe(String black) {
        if (black == null || black.isEmpty()) {
            return "";
        }
        // Restores '+' characters that form-style URL decoding turns into spaces.
        String normalized = black.trim().replace(' ', '+');
        try {
            byte[] decoded = Base64.decode(normalized, Base64.DEFAULT);
            return new String(decoded, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException first) {
            try {
                byte[] decoded = Base64.decode(normalized, Base64.URL_SAFE);
                return new String(decoded, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException second) {
                return "";
            }
        }
    }
}
