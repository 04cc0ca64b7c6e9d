/*
 * Checks a downloaded zip before passing the request on down the chain. intercept reads
 * request.zipFilePath, hashes that file to a lowercase 32-digit hex MD5, and compares it with the
 * value obtained by RSA-decrypting dynamicEntity.signMD5 under the embedded public key. Only a
 * match calls chain.proceed. A missing file, an absent signMD5 or a failed decryption ends in a
 * thrown exception, so zipFilePath must be set by an earlier step.
 */
package com.belralor.booking.thresh.load.chains.interceptor

import android.util.Base64
import com.belralor.booking.thresh.load.chains.ChainResponse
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
 * 校验下载的zip包签名
 */
class AuthInterceptor : Interceptor {

    /**
     * Returns an empty string on any decode or cipher error, which can never equal a 32-digit
     * digest, so the caller treats it as a mismatch.
     */
    private fun decryptData(data: String, publicInfoStr: String): String {
        // RSA 解密
        try {
            val decodeFlags = Base64.DEFAULT
            val encryptDataBytes = Base64.decode(data, decodeFlags)
            // 解密
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, getPublicKey(publicInfoStr))
            val bytes = cipher.doFinal(encryptDataBytes)
            return String(bytes, charset("UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    private fun getFileMD5(file:File):String {
        // MD5摘要
        val buf = ByteArray(1024);
        val md = MessageDigest.getInstance("MD5");
        val fis =  FileInputStream(file);
        while (true) {
            val len = fis.read(buf, 0, buf.size);
            if (len == -1) {
                break;
            }
            md.update(buf, 0, len);
        }
        fis.close();

        // 摘要数据
        val digest = md.digest();
        // Sign 1 keeps the digest positive, and %032x restores leading zeros, e.g. a digest whose
        // first byte is 0x0a gives 0a… rather than a….
        val bigInt =  BigInteger(1, digest);
        return String.format("%032x",bigInt);
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun getPublicKey(base64PublicKey: String): PublicKey? {
        //通过X509编码的Key指令获得公钥对象
        val x509KeySpec = X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))
        val keyFactory = KeyFactory.getInstance("RSA")
        return keyFactory.generatePublic(x509KeySpec)
    }

    override fun intercept(chain: Interceptor.Chain): ChainResponse? {
        try {
            // 下载的文件保存在本地
            val request = chain.request()

            // 下载的文件需要是完整的zip包
            val zipFile = File(request.zipFilePath)
            if (!zipFile.isFile()) {
                throw Exception("verify zip is no file")
            }

            // 下载的文件和后台动态库封装的签名值相同
            val md5 = getFileMD5(zipFile)
            val sign = request.dynamicEntity?.signMD5?.let { decryptData(it, PUBLIC_KEY) }

            // The comparison is case-sensitive, so the decrypted value must be lowercase hex; a
            // null sign from a missing signMD5 also fails here.
            if (md5 != sign) {
                println("verify sign is wrong")
                throw Exception("verify sign is wrong")
            }

            return chain.proceed(request)
        } catch (e:Exception) {
            println("verify" + e.stackTrace)
            throw Exception("verify" + e.stackTrace)
        }
    }

    companion object {
        /**
         * 校验签名用的RSA公钥
         */
        const val PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCoeaPzpsnqj9LW367twq4aTwIRvCzoNveCqiYyYTxIWV/sXygdIwh88qNhAAHREiBNJUf5266DfgJvBfjAKlqU/NEOv8lfyJUSZe+BwwPsGEazL6I543Xdxldw+Lv/WH44qsmdY0+iM95db5wVS3lGea6Ur8/trJE1Q3I+FcpEYwIDAQAB"
    }

}
