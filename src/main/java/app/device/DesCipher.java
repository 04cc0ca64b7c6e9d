/*
 * Converts strings to and from Base64 text using DES in CBC mode with PKCS5 padding. The first
 * eight characters of the key string serve as both the cipher key and the IV. encrypt reports
 * failures by printing the stack trace and returning an empty string, while decrypt lets
 * exceptions reach the caller. The one-argument overloads supply their own key and return an empty
 * string for empty input.
 */
package app.device;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    /**
     * Reverses encrypt by Base64-decoding without line wrapping and then decrypting. A key shorter
     * than eight characters makes substring throw, and corrupted ciphertext or the wrong key can
     * surface as a padding exception from doFinal.
     */
    public static String decrypt(String src, String key) throws Exception {
        byte[] bytes = Base64.decode(src, Base64.NO_WRAP);

        IvParameterSpec iv = new IvParameterSpec(key.substring(0, 8).getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(key.substring(0, 8).getBytes(), "DES");

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        byte[] result = cipher.doFinal(bytes);
        // The bytes become a string in the platform default charset, the same charset encrypt uses
        // to read its input.
        return new String(result);
    }

    public static String encrypt(String enc, String key) {
        try {
            // the first 8 characters of the key serve as both key and IV
            IvParameterSpec iv = new IvParameterSpec(key.substring(0, 8).getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(key.substring(0, 8).getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] bytes = cipher.doFinal(enc.getBytes());
            return new String(Base64.encode(bytes, Base64.NO_WRAP));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any successful encryption yields at least one 8-byte block, so reaching this return
        // means an exception occurred.
        return "";
    }

    public static String decrypt(String src) throws Exception {
        String key = "";
        // Only the exact empty string returns early here. The encrypt overload below uses
        // TextUtils.isEmpty, which also returns early for null.
        if ("".equals(src))
            return "";
        return decrypt(src, key);
    }

    public static String encrypt(String enc) {
        String key = "";
        if (TextUtils.isEmpty(enc))
            return "";
        return encrypt(enc, key);
    }


}
