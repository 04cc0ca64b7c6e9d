/*
 * Hashes strings or byte arrays with a MessageDigest and renders the digest as lowercase
 * hexadecimal, two digits per byte. hashString encodes its input as UTF-8 before delegating and
 * returns null for null input. Either method returns null when the digest algorithm cannot be
 * loaded.
 */
package app.device;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexDigest {

    public static String hashString(String str) {
        String ret = null;
        if (str != null) {
            try {
                ret = hashBytes(str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public synchronized static String hashBytes(byte[] bytes) {
        String ret = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(bytes);
            byte[] hash = digest.digest();

            // convert each hashed byte to two hexadecimal digits
            // and concatenate them into the result
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                // OR-ing with 0xFFFFFF00 forces an eight-digit hex string, so substring(6) keeps
                // the last two digits including any leading zero. For byte 0x0A this gives
                // "ffffff0a" and then "0a".
                hex.append(Integer.toHexString((hash[i] & 0xFF) | 0xFFFFFF00).substring(6));
            }
            ret = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
