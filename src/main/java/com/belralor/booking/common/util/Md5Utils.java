/*
 * Computes MD5 digests of strings and files as lowercase hex text, plus helpers that turn signed
 * Java bytes into unsigned hex or decimal strings. The file methods read in fixed-size chunks and,
 * on failure, print the stack trace and return an empty string. saltedFileMd5 hashes the file,
 * then hashes that hex digest again with a fixed suffix appended.
 */
package com.belralor.booking.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Lowercase digit table indexed by a nibble value 0 to 15.
     */
    public static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 转换字节为16进制字串
     * @param b 字节
     * @return 16进制字串
     */
    public static String byteToHex(byte b) {
        int n = b;
        if (n < 0) {
            // Adding 256 maps a negative byte to its unsigned value: -1 becomes 255, giving
            // indexes 15 and 15 and the text "ff"; 10 gives "0a".
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * 转换字节为无符号十进制字串
     * @param b 字节
     * @return 十进制字串
     */
    public static String byteToUnsignedString(byte b) {
        int n = b;
        if (n < 0) {
            // -128 becomes 128 and -1 becomes 255; non-negative bytes are unchanged.
            n = 256 + n;
        }
        return String.valueOf(n);
    }

    /**
     * Two hex characters per byte, so a 16-byte MD5 digest becomes 32 characters.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            resultSb.append(byteToHex(bytes[i]));
        }
        return resultSb.toString();
    }

    public static String md5OfFile(File file) {
        try {
            // A missing path or a directory returns an empty string before any digest is created.
            if (!file.exists() || !file.isFile()) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            try (InputStream fis = new FileInputStream(file)){
                byte[] buffer = new byte[8192];
                int numRead;
                while ((numRead = fis.read(buffer)) != -1) {
                    md.update(buffer, 0, numRead);
                }
            }
            byte[] md5Bytes = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : md5Bytes) {
                // With a Byte argument %02x prints the unsigned value, so each byte yields exactly
                // two lowercase hex digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    /**
     * 文件加盐哈希
     * @param file File
     * @return String
     * @throws UnsupportedEncodingException
     */
    public static String saltedFileMd5(File file) throws UnsupportedEncodingException {
        FileInputStream in = null;
        MessageDigest messagedigest = null;
        StringBuilder sb = null;
            final char[] hexDigits = new char[]{'0', '1', '2', '3', '4',
                    '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            try {
                in = new FileInputStream(file);
                byte[] buff = new byte[2048];
                int len;
                messagedigest = MessageDigest.getInstance("MD5");
                while ((len = in.read(buff)) != -1) {
                    messagedigest.update(buff, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any read or algorithm failure clears the digest, which makes the method return
                // an empty string.
                messagedigest = null;
            } finally {
                try {
                    if (in != null)
                        in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        if (messagedigest != null) {
            byte[] md = messagedigest.digest();
            sb = new StringBuilder(md.length * 2);
            for (int i = 0; i < md.length; i++) {
                // The high nibble comes from (b & 0xf0) >>> 4 and the low one from b & 0xf, so
                // 0xAB becomes 'a' then 'b'.
                sb.append(hexDigits[(md[i] & 0xf0) >>> 4]);
                sb.append(hexDigits[md[i] & 0xf]);
            }

            // digest() above reset the MessageDigest, so this second hash covers only the UTF-8
            // bytes of the first hex string plus the fixed suffix; its hex form is the result.
            byte[] md2 = messagedigest.digest((sb.toString() + "SALT_PLACEHOLDER").getBytes("utf-8"));

            sb.delete(0,sb.length());
            for (int i = 0; i < md2.length; i++) {
                sb.append(hexDigits[(md2[i] & 0xf0) >>> 4]);
                sb.append(hexDigits[md2[i] & 0xf]);
            }
        }
        return sb != null ? sb.toString() : "";
    }

    /**
     * 对字串进行MD5加密
     * @param strObj 源字串
     * @return 加密后16进制字串
     */
    public static String md5String(String strObj) {
        // Hashes the UTF-8 bytes of the input and returns 32 lowercase hex characters through
        // bytesToHex.
        String resultString = "";
        try {
            resultString = new String(strObj);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // md.digest() 该函数返回值为存放哈希值结果的byte数组
            resultString = bytesToHex(md.digest(strObj.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return resultString;
    }
}
