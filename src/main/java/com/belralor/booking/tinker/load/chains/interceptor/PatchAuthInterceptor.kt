/*
 * Checks a downloaded patch archive before the chain continues. It hashes the file at the
 * request's zip path with MD5, and it recovers the expected MD5 text by RSA-decrypting the
 * entity's signMD5 with the embedded public key. It calls proceed only when the two strings are
 * equal. A missing file, a mismatch or any exception, including one from later steps inside
 * proceed, is caught and rethrown as a new Exception.
 */
package com.belralor.booking.tinker.load.chains.interceptor

import android.util.Base64

import com.belralor.booking.tinker.load.chains.PatchChainResponse

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

/**
 * @Description 校验补丁包签名
 */
class PatchAuthInterceptor : PatchInterceptor {

    companion object {
        /**
         * Base64 text of an X.509-encoded RSA public key; getPublicKey parses it again on each
         * decryptData call.
         */
        const val PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCoeaPzpsnqj9LW367twq4aTwIRvCzoNveCqiYyYTxIWV/sXygdIwh88qNhAAHREiBNJUf5266DfgJvBfjAKlqU/NEOv8lfyJUSZe+BwwPsGEazL6I543Xdxldw+Lv/WH44qsmdY0+iM95db5wVS3lGea6Ur8/trJE1Q3I+FcpEYwIDAQAB"
    }

    /**
     * 利用公匙解签
     */
    private fun decryptData(data: String, publicInfoStr: String): String {
        // Failures in Base64 decoding, key parsing or decryption are printed and swallowed, and
        // the method then returns an empty string for intercept to compare.
        try {
            val keyBytes = Base64.decode(data, Base64.DEFAULT)
            // With PKCS#1 v1.5 padding in decrypt mode, a public key recovers data that was
            // encrypted with the matching private key.
            val cipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, getPublicKey(publicInfoStr))
            val secretBytes: ByteArray =
                cipher.doFinal(keyBytes)
            // The bytes are decoded with the platform default charset.
            return String(secretBytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 使用 MD5 算法
     */
    private fun getFileMD5(file: File): String {
        var digest: MessageDigest? = null
        val buf = ByteArray(1024)
        var len: Int
        digest = MessageDigest.getInstance("MD5")
        val inputStream = FileInputStream(file)
        // Reads in 1024-byte chunks until read returns -1, and feeds each chunk to the digest.
        while (inputStream.read(buf, 0, 1024).also { len = it } != -1) {
            digest.update(buf, 0, len)
        }
        inputStream.close()
        // Treats the 16 digest bytes as a positive number in base 16, so leading zeros are
        // dropped: a digest starting 0x0a gives text starting with a, and the result is shorter
        // than 32 characters. The signed value must be formatted the same way to match.
        return BigInteger(1, digest!!.digest()).toString(16)
    }

    /**
     * Decodes the Base64 text into DER bytes and builds an RSA key. Bad text throws, and
     * decryptData catches that.
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun getPublicKey(base64PublicKey: String): PublicKey? {
        val keyBytes: ByteArray = Base64.decode(base64PublicKey, Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory = KeyFactory.getInstance("RSA")
        return keyFactory.generatePublic(keySpec)
    }

    override fun intercept(chain: PatchInterceptor.Chain): PatchChainResponse? {
        println("PatchAuthInterceptor:  ")
        try {
            val request = chain.request()

            val zipFileMD5 = File(request.zipFilePath)

            // A missing path or a directory fails here, before hashing.
            if (!zipFileMD5.isFile) {
                println("PatchAuthInterceptor:  verify zip is no file")
                throw Exception("verify zip is no file")
            }
            //校验 md5 下载的文件和signMd5是否相同
            val localPathMd5 = getFileMD5(zipFileMD5)
            // A null entity or null signMD5 leaves signMd5 null, so the comparison below fails.
            val signMd5 = request.dynamicEntity?.signMD5?.let { decryptData(it,PUBLIC_KEY) }
            if (localPathMd5 != signMd5) {
                println("PatchAuthInterceptor:  zipMd5 != signMd5")
                throw Exception("verify sign is wrong")
            }

            return chain.proceed(request)
        } catch (e: Exception) {
            println("PatchAuthInterceptor:  Exception: " + e.stackTrace)
            throw Exception("verify" + e.stackTrace)
        }
    }
}
