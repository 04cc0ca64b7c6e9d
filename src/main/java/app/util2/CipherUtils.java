/*
 * Provides DES encryption in CBC mode with PKCS5 padding, an MD5 hex digest, and calls into
 * Base642 for turning bytes into text and back. desEncryptBytes and desDecryptBytes do the
 * byte-level work. desEncryptWithHexKey and desDecryptWithHexKey build on them: the key goes
 * through decodeHex, and the ciphertext goes through encodeHex or decodeHex, so a string only
 * round-trips with the same key text. desEncryptHex and desDecryptHex form a second, separate pair
 * keyed by the first 8 characters of a key string. Every public method first calls
 * PatchProxy.proxy and returns its result whenever isSupported is set.
 */
package app.util2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
    /**
     * Read by every method below and passed to PatchProxy.proxy on each call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Encrypts data under a raw DES key. The key array must be exactly 8 bytes: a DES key and a
     * CBC IV are both one 8-byte block, and any other length makes init throw, with the exception
     * passed on to the caller.
     */
    public static byte[] desEncryptBytes(byte[] key, byte[] data) throws Exception {
        Object[] args = {key, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class byteArrayType = byte[].class;
        PatchProxyResult result = PatchProxy.proxy(args, null, redirect, true, 33834, new Class[]{byteArrayType, byteArrayType}, byte[].class);
        if (!result.isSupported) {
            // the key also serves as the IV
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(key);
            Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. PKCS5 always adds padding, so the output is the input
            // rounded up to the next multiple of 8: 5 bytes give 8, and 8 bytes give 16.
            instance.init(1, secretKeySpec, ivParameterSpec);
            return instance.doFinal(data);
        }
        return (byte[]) result.result;
    }

    /**
     * Encrypts the default-charset bytes of data and returns the result of Base642.encode. Any
     * failure is printed and turned into an empty string, including a key shorter than 8
     * characters (substring throws) or null data. So are 8 key characters that encode to more than
     * 8 bytes.
     */
    public static String desEncryptHex(String data, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, key}, null, changeQuickRedirect, true, 33830, new Class[]{String.class, String.class}, String.class);
        if (!result.isSupported) {
            try {
                // the first 8 characters of the key are used as both key and IV
                IvParameterSpec ivParameterSpec = new IvParameterSpec(key.substring(0, 8).getBytes());
                SecretKeySpec secretKeySpec = new SecretKeySpec(key.substring(0, 8).getBytes(), "DES");
                Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
                instance.init(1, secretKeySpec, ivParameterSpec);
                return Base642.encode(instance.doFinal(data.getBytes()));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return (String) result.result;
    }

    /**
     * Decodes the key text with decodeHex and encrypts the UTF-8 bytes of data with
     * desEncryptBytes. It returns encodeHex of the ciphertext, which desDecryptWithHexKey reverses
     * when given the same key string. Decoding and cipher errors are passed on to the caller.
     */
    public static String desEncryptWithHexKey(String key, String data) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, data}, null, changeQuickRedirect, true, 33832, new Class[]{String.class, String.class}, String.class);
        if (!result.isSupported) {
            return encodeHex(desEncryptBytes(decodeHex(key), data.getBytes("UTF-8")));
        }
        return (String) result.result;
    }

    /**
     * Reverses desEncryptWithHexKey: both key and data go through decodeHex, and the plaintext
     * bytes are read as UTF-8. A wrong key usually shows up as a padding exception from doFinal
     * rather than as garbled text.
     */
    public static String desDecryptWithHexKey(String key, String data) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, data}, null, changeQuickRedirect, true, 33835, new Class[]{String.class, String.class}, String.class);
        if (!result.isSupported) {
            return new String(desDecryptBytes(decodeHex(key), decodeHex(data)), "UTF-8");
        }
        return (String) result.result;
    }

    /**
     * Reverses desEncryptHex: data goes through Base642.decode and the same 8-character key and IV
     * are rebuilt. Unlike the encoder it catches nothing, so a short key or bad ciphertext throws
     * to the caller. The plaintext uses the default charset, matching the encoder's getBytes().
     */
    public static String desDecryptHex(String data, String key) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, key}, null, changeQuickRedirect, true, 33831, new Class[]{String.class, String.class}, String.class);
        if (!result.isSupported) {
            byte[] decode = Base642.decode(data);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(key.substring(0, 8).getBytes());
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.substring(0, 8).getBytes(), "DES");
            Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            instance.init(2, secretKeySpec, ivParameterSpec);
            return new String(instance.doFinal(decode));
        }
        return (String) result.result;
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes of str as 32 lowercase hex characters, or an empty
     * string if no MD5 digest can be obtained. A null str throws NullPointerException.
     */
    public static String md5(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 33829, new Class[]{String.class}, String.class);
        if (!result.isSupported) {
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (messageDigest == null) {
                return "";
            }
            byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
            byte[] digest = messageDigest.digest(bytes);
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : digest) {
                // Masking with 0xff maps the signed byte to 0..255, so byte -1 becomes 255 and
                // prints as ff instead of a sign-extended value.
                int value = b & 0xff;
                // Integer.toHexString drops leading zeros, so values below 16 get a 0 prefix to
                // keep two characters per byte: 10 gives 0a.
                if (value < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(value));
            }
            return stringBuffer.toString();
        }
        return (String) result.result;
    }

    /**
     * Only delegates to Base642.encode. decodeHex is its inverse in the key-and-data pair above.
     */
    public static String encodeHex(byte[] bytes) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 33833, new Class[]{byte[].class}, String.class);
        if (!result.isSupported) {
            return Base642.encode(bytes);
        }
        return (String) result.result;
    }

    /**
     * Only delegates to Base642.decode. The WithHexKey methods rely on it to turn key text into
     * the 8 key bytes.
     */
    public static byte[] decodeHex(String str) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 33836, new Class[]{String.class}, byte[].class);
        if (!result.isSupported) {
            return Base642.decode(str);
        }
        return (byte[]) result.result;
    }

    /**
     * Undoes desEncryptBytes only for the same 8-byte key. Ciphertext whose length is not a
     * multiple of 8, or whose padding is wrong, makes doFinal throw to the caller.
     */
    public static byte[] desDecryptBytes(byte[] key, byte[] data) throws Exception {
        Object[] args = {key, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class byteArrayType = byte[].class;
        PatchProxyResult result = PatchProxy.proxy(args, null, redirect, true, 33837, new Class[]{byteArrayType, byteArrayType}, byte[].class);
        if (!result.isSupported) {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
            instance.init(2, secretKeySpec, new IvParameterSpec(key));
            return instance.doFinal(data);
        }
        return (byte[]) result.result;
    }
}
