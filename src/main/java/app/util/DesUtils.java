/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and returns Base64 text without line
 * breaks, and reverses that. The one-argument methods supply a fixed key string. Only the first 8
 * characters of a key are used, as both the key bytes and the IV, and text converts through the
 * platform default charset in both directions.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {
    public static String decrypt(String source) throws Exception {
        // Only the exact empty string short-circuits. Decoding and cipher failures propagate to
        // the caller, unlike encrypt.
        return "".equals(source) ? "" : decryptWithKey(source, "DES_KEY_PLACEHOLDER");
    }

    public static String decryptWithKey(String crypt, String key) throws Exception {
        byte[] byteMi = Base64.decode(crypt, Base64.NO_WRAP);
        IvParameterSpec iv = new IvParameterSpec(key.substring(0, 8).getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(key.substring(0, 8).getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        byte[] cleanByte = cipher.doFinal(byteMi);
        return new String(cleanByte);
    }

    public static String encrypt(String source) {
        return TextUtils.isEmpty(source)?"":encryptWithKey(source, "DES_KEY_PLACEHOLDER");
    }

    public static String encryptWithKey(String source, String key) {
        try {
            IvParameterSpec iv = new IvParameterSpec(key.substring(0, 8).getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(key.substring(0, 8).getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] cryptByte = cipher.doFinal(source.getBytes());
            return new String(Base64.encode(cryptByte, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
