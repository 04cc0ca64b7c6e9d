package com.sollazo.ad.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Output is a 32-character lowercase hex MD5 string; if MD5 is unavailable, a decimal
 * String.hashCode is returned instead, which may be negative.
 */
object ATFOAuthTokenGenerator {

    private fun generateMD5(input: String): String {
        return try {
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(input.toByteArray())
            digest.joinToString("") {
                "%02x".format(it)
            }
        } catch (e: NoSuchAlgorithmException) {
            // MD5算法不可用时降级
            input.hashCode().toString()
        }
    }

    /**
     * 生成 ATFOAuthToken
     *
     * 生成逻辑：
     * hex = MD5("${mediaId}_${appId}_${t}_${secret}").toHexString()
     *
     * @param appId 媒体端应用的唯一标识
     * @param mediaId 媒体端应用的唯一标识
     * @param secret 媒体端应用的密钥
     * @param timestamp 时间戳
     * @return 生成的 ATFOAuthToken
     */
    fun generateAuthToken(appId: String, mediaId: String, secret:String, timestamp: Long): String {
        // Field order is mediaId, appId, timestamp, secret, which differs from the parameter
        // order.
        val originalToken = "${mediaId}_${appId}_${timestamp}_${secret}"
        return generateMD5(originalToken)
    }
}
