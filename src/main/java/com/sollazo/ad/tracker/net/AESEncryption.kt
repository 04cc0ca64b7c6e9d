/*
 * Provides AES encryption in CBC mode with a fixed key and IV, turning UTF-8 text or raw bytes
 * into Base64 ciphertext and back. Each call builds a fresh Cipher, so the object keeps no mutable
 * state between calls. Any failure is reported to ATFOCounterReporter with an ENC_FAIL or DEC_FAIL
 * code and then rethrown as a RuntimeException, so callers must catch it.
 */
package com.sollazo.ad.tracker.net

import android.util.Base64

import com.sollazo.ad.tracker.core.ATFOCounterReporter

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESEncryption {
    private const val ALGORITHM = "AES"
    private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"

    /**
     * The key and IV bytes are the UTF-8 encoding of these strings. Encrypt and decrypt must share
     * the same pair, or decryption fails on padding or yields wrong text.
     */
    private const val SECRETKEY = "REPLACE_KEY_16B_"
    private const val IV = "REPLACE_IV_16B__"

    /**
     * 解密 Base64 加密字符串
     *
     * @param encryptedData Base64 编码的密文
     * @return 明文字符串
     */
    fun decrypt(encryptedData: String): String {
        return try {
            val keySpec = SecretKeySpec(
                SECRETKEY.toByteArray(Charsets.UTF_8),
                ALGORITHM
            )

            val ivSpec = IvParameterSpec(
                IV.toByteArray(Charsets.UTF_8)
            )

            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

            // NO_WRAP matches the flag used when encoding, so the expected Base64 text carries no
            // line breaks.
            val decodedBytes = Base64.decode(encryptedData, Base64.NO_WRAP)

            val decryptedBytes = cipher.doFinal(decodedBytes)

            String(decryptedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            ATFOCounterReporter.reportSdkError("DEC_FAIL", "AESLocalEncryption decrypt failed: ${e.message ?: "unknown"}")
            throw RuntimeException("解密失败", e)
        }
    }

    /**
     * 加密字符串数据
     *
     * @param data 明文字符串
     * @return Base64 编码的密文
     */
    fun encrypt(data: String): String {
        // Text is encoded as UTF-8, the same charset decrypt uses to rebuild the string, so text
        // round-trips unchanged.
        val proto = data.toByteArray(Charsets.UTF_8)
        return this.encrypt(proto)
    }

    /**
     * 加密字节数据
     *
     * @param data 待加密的字节数据
     * @return Base64 编码的密文
     */
    fun encrypt(data: ByteArray): String {
        return try {
            val keySpec = SecretKeySpec(
                SECRETKEY.toByteArray(Charsets.UTF_8),
                ALGORITHM
            )

            val ivSpec = IvParameterSpec(
                IV.toByteArray(Charsets.UTF_8)
            )
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            val encryptedBytes = cipher.doFinal(data)
            Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            ATFOCounterReporter.reportSdkError("ENC_FAIL", "AESLocalEncryption encrypt failed: ${e.message ?: "unknown"}")
            throw RuntimeException("加密失败", e)
        }
    }
}
