/*
 * Helpers for text encryption and hashing in the SDK: AES encryption to hex, an MD5 hex digest,
 * byte encoding through a shared ByteEncoder, and a decoder that turns strings of binary digits
 * back into text. decodeConfigFields uses that decoder to rewrite static string fields of
 * SdkConstants, EncodedStrings and EncodedHolder in place. It guards on the marker field so the
 * fields are decoded only once.
 */
package com.zaltelio.crypto;

import android.text.TextUtils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Returns null for a null key or a key that is not 16 chars long. Otherwise it encrypts the
     * UTF-8 bytes with AES in ECB mode with PKCS5 padding and returns them as lowercase hex.
     */
    public static String encryptAes(String text, String key) {
        try {
            if (key == null) {
                System.out.print("Key为空null");
                return null;
            }
            if (key.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            // Sixteen single-byte chars give a 128-bit key. Multibyte chars yield a longer key,
            // and cipher.init throws unless that length is 24 or 32 bytes.
            byte[] sKeySpecByte = key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(sKeySpecByte, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return bytesToHex(cipher.doFinal(text.getBytes("utf-8")));
        } catch (Exception e) {
            AdLog.logException(e);
            // Any exception, including a null text, returns the input text unchanged.
            return text;
        }
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first, and returns "" for an empty
     * array. For 0xA5 (-91), -91 >> 4 is -6, and -6 & 15 is 10, giving 'a'; the low nibble is 5,
     * so the result is "a5".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        int length = bytes.length;
        for (int i = 0; i <= length - 1; ++i) {
            char high = Character.forDigit((bytes[i] >> 4) & 15, 16);
            char low = Character.forDigit(bytes[i] & 15, 16);
            builder.append(high);
            builder.append(low);
        }
        return builder.toString();
    }

    /**
     * Returns "" for null or empty input and on failure. Otherwise it hashes the default-charset
     * bytes into 32 hex chars.
     */
    public static String md5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(text.getBytes());
            for (byte b1 : b) {
                String hex = Integer.toHexString(b1 & 0xFF);
                // Pads single digits, so byte 0x0F becomes "0f" and not "f".
                if (hex.length() == 1) {
                    stringBuilder.append("0").append(hex);
                } else {
                    stringBuilder.append(hex);
                }
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            AdLog.logException(e);
            return "";
        }
    }

    /**
     * Delegates to the single shared ByteEncoder instance.
     */
    public static byte[] encodeBytes(byte[] bytes) {
        return ByteEncoder.getInstance().encode(bytes);
    }

    // Each 16-bit group of binary digits becomes one char; both bytes are xored with the mask.
    public static String decodeBinaryString(String encoded) {
        try {
            StringBuilder builder = new StringBuilder();
            // Parsed as decimal, so the mask is 100000. Only its low 8 bits survive the byte
            // casts.
            int mask = Integer.parseInt("100000");
            // The input length must be a multiple of 16. A partial last group, a non-binary digit
            // or null input throws, and the whole call returns "".
            for (int start = 0; start < encoded.length(); start += 16) {
                int middle = start + 8;
                String highBits = encoded.substring(start, middle);
                String lowBits = encoded.substring(middle, start + 16);
                byte high = (byte) Integer.parseInt(highBits, 2);
                byte low = (byte) Integer.parseInt(lowBits, 2);
                // By precedence this is (low & 255) | ((high << 8) & 0xFFFF). The mask drops the
                // sign bits that the shift carries over from a negative high byte.
                builder.append((char) ((byte) (low ^ mask) & 255 | (byte) (high ^ mask) << 8 & '\uffff'));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // Decodes the stored strings once, while the marker still holds its encoded form.
    public static void decodeConfigFields() {
        // A second pass would feed decoded text back into decodeBinaryString, which returns ""
        // when any group is not binary digits.
        if (SdkConstants.encodedMarker.equals(SdkConstants.marker)) {
            SdkConstants.marker = CryptoUtils.decodeBinaryString(SdkConstants.marker);
            SdkConstants.firstText = CryptoUtils.decodeBinaryString(SdkConstants.firstText);
            SdkConstants.secondText = CryptoUtils.decodeBinaryString(SdkConstants.secondText);
            SdkConstants.thirdText = CryptoUtils.decodeBinaryString(SdkConstants.thirdText);
            EncodedStrings.first = CryptoUtils.decodeBinaryString(EncodedStrings.first);
            EncodedStrings.second = CryptoUtils.decodeBinaryString(EncodedStrings.second);
            EncodedStrings.third = CryptoUtils.decodeBinaryString(EncodedStrings.third);
            EncodedStrings.fourth = CryptoUtils.decodeBinaryString(EncodedStrings.fourth);
            EncodedStrings.fifth = CryptoUtils.decodeBinaryString(EncodedStrings.fifth);
            EncodedStrings.sixth = CryptoUtils.decodeBinaryString(EncodedStrings.sixth);
            EncodedStrings.seventh = CryptoUtils.decodeBinaryString(EncodedStrings.seventh);
            SdkConstants.fourthText = CryptoUtils.decodeBinaryString(SdkConstants.fourthText);
            EncodedHolder.value = CryptoUtils.decodeBinaryString(EncodedHolder.value);
        }
    }

}
