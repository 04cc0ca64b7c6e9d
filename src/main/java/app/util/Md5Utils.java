/*
 * Computes MD5 digests as 32 lowercase hex characters. md5 hashes a string's UTF-8 bytes and
 * returns null for null input or for an encoding or algorithm failure.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static synchronized String toMd5Hex(byte[] message) {
        try {
            MessageDigest alh = MessageDigest.getInstance("MD5");
            alh.update(message);
            byte[] digest = alh.digest();
            StringBuilder cache = new StringBuilder();

            for(int i = 0; i < digest.length; ++i) {
                // OR-ing with -256 fills the top 24 bits, so toHexString always gives 8 digits,
                // and substring(6) keeps the last two, including any leading zero. For example,
                // byte 0x05 becomes ffffff05, then 05.
                int b = 255 & digest[i] | -256;
                cache.append(Integer.toHexString(b).substring(6));
            }

            return cache.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String md5(String content) {
        if (content != null) {
            try {
                byte[] bytes = content.getBytes("UTF-8");
                return toMd5Hex(bytes);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
