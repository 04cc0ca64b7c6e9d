package app.net.upload;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of upload bodies and headers. The AES key is the MD5 hex (KeyHasher) of the key
 * text the caller passes. Returns null when encryption fails, and the caller then sends nothing.
 */
public class Encryptor {

    public static byte[] encrypt(byte[] data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KeyHasher.hash(key).getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text's UTF-8 bytes encrypted and Base64 encoded without line breaks, or null.
     */
    public static String encryptString(String text, String key) {
        byte[] encrypted = encrypt(text == null ? null : text.getBytes(StandardCharsets.UTF_8), key);
        return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
