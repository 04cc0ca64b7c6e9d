/*
 * Provides an MD5 hex digest, thin Base64 wrappers over Base64Utils, and DES in CBC mode with
 * PKCS5 padding. There are two DES families. The Bytes/Hex methods take a Base64-encoded key and
 * use its decoded bytes as both key and IV. desEncrypt and desDecrypt instead take the first eight
 * characters of a plain key string for both. Ciphertext crosses the string boundary as Base64, so
 * each decrypt method must receive exactly what its matching encrypt method produced with the same
 * key.
 */
package com.belralor.booking.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 关于加密解密相关的操作工具类
 */
public class CryptoUtils {

    /**
     * 对字符串md5加密
     *
     * @param str 待加密字符串
     * @return 十六进制的md5字符串, 失败时返回空串
     */
    public static String md5(String str) {
        String reStr = "";
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return reStr;
        }

        // Each char is narrowed to its low 8 bits rather than encoded through a charset. The
        // digest therefore reflects a one-byte-per-char reading of the input.
        char[] chars = str.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }
        byte[] md5Bytes = messageDigest.digest(bytes);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masks each byte to 0..255 and pads values below 16 with a leading zero, so every
            // byte yields two hex digits. For example, 0x0a becomes "0a", and the 16-byte digest
            // becomes 32 characters.
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        reStr = hexValue.toString();
        return reStr;
    }

    //================================BASE64加解密操作===============================

    /**
     * Base64解码
     *
     * @param str 原本为解码字符串
     * @return byte[] 为解码后字节数组
     * @throws Exception
     */
    public static byte[] base64Decode(String str) throws Exception {
        byte[] bt = null;
        bt = Base64Utils.decodeBase64(str);
        return bt;
    }

    /**
     * Base64编码
     *
     * @param bt 为待编码数组
     * @return String  为编码后字符串
     * @throws Exception
     */
    public static String base64Encode(byte[] bt) throws Exception {
        String str = null;
        str = Base64Utils.encodeBase64(bt);
        return str;
    }

    //================================DES加解密操作===============================

    /**
     * DES解密方法模块
     *
     * @param bKey  密钥字节数组
     * @param bData 待解密数据数组
     * @return byte[] 解密后的原数据数组
     * @throws Exception
     */
    public static byte[] desDecryptBytes(byte[] bKey, byte[] bData) throws Exception {
        // The same key bytes serve as the IV, so decryption succeeds only with the exact key array
        // the data was encrypted with.
        SecretKeySpec key = new SecretKeySpec(bKey, "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(bKey));
        return cipher.doFinal(bData);
    }

    /**
     * DES解密方法模块
     *
     * @param bKey     密钥的base64字符串
     * @param strInput 待解密数据的base64字符串
     * @return String 为解密后的字符串
     * @throws Exception
     */
    public static String desDecryptHex(String bKey, String strInput) throws Exception {
        // Both arguments are Base64 text. The decrypted bytes are read as UTF-8, which matches how
        // desEncryptHex encodes its plaintext.
        String decoded = "";
        byte[] encryptBytes = base64Decode(bKey);
        byte[] input = base64Decode(strInput);
        byte[] db = desDecryptBytes(encryptBytes, input);
        decoded = new String(db, "UTF-8");
        return decoded;
    }

    /**
     * DES加密方法模块
     *
     * @param bKey  字节密钥数组
     * @param bData 字节原数据数组
     * @return byte[] 为加密后的数据数组
     * @throws Exception
     */
    public static byte[] desEncryptBytes(byte[] bKey, byte[] bData) throws Exception {
        SecretKeySpec key = new SecretKeySpec(bKey, "DES");
        IvParameterSpec iv = new IvParameterSpec(bKey);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(bData);
    }

    /**
     * DES加密方法模块
     *
     * @param bKey     密钥的base64字符串
     * @param strInput 待加密数据的字符串
     * @return String 为base64形式的加密字符串
     * @throws Exception
     */
    public static String desEncryptHex(String bKey, String strInput) throws Exception {
        byte[] bKeyByte = base64Decode(bKey);
        // Plaintext is encoded as UTF-8 and the ciphertext is returned as Base64, the inverse of
        // desDecryptHex.
        byte[] bDataByte = strInput.getBytes("UTF-8");
        byte[] result = desEncryptBytes(bKeyByte, bDataByte);
        return base64Encode(result);
    }

    /*******************DES加解密********************/

    /**
     * DES+BASE64加密工具
     *
     * @param key             密钥
     * @param encryptStirng   待加密字符串
     * @return 输出加密后字符串, 失败时返回空串
     */
    public static String desEncrypt(String encryptStirng, String key) {
        try {
            // key must have at least eight characters, or substring throws and the method returns
            // the empty string. Those first eight characters, as bytes in the platform default
            // charset, become both the IV and the DES key.
            IvParameterSpec zeroIv = new IvParameterSpec(key.substring(0, 8).getBytes());
            SecretKeySpec securekey = new SecretKeySpec(key.substring(0, 8).getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");//算法/模式/补码方式
            cipher.init(Cipher.ENCRYPT_MODE, securekey, zeroIv);
            // Uses the platform default charset, as desDecrypt does when it rebuilds the string,
            // so the pair round-trips when both run under the same default.
            byte[] encryptedData = cipher.doFinal(encryptStirng.getBytes());

            return Base64Utils.encodeBase64(encryptedData);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, whether a short key, cipher setup or encryption, is printed and reported as
        // an empty string instead of being thrown.
        return "";
    }

    /**
     * DES+BASE64解密工具
     *
     * @param key             密钥
     * @param decryptString   待解密字符串
     */
    public static String desDecrypt(String decryptString, String key) throws Exception {

        // Unlike desEncrypt, failures in decoding, key setup or doFinal propagate to the caller
        // rather than producing an empty string.
        byte[] byteMi = Base64Utils.decodeBase64(decryptString);

        IvParameterSpec zeroIv = new IvParameterSpec(key.substring(0, 8).getBytes());
        SecretKeySpec securekey = new SecretKeySpec(key.substring(0, 8).getBytes(), "DES");

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, securekey, zeroIv);

        byte[] decryptededData = cipher.doFinal(byteMi);

        return new String(decryptededData);
    }
}
