/*
 * Stateless helpers: a date stamp, a check for image-file URLs and a hex SHA-256 digest of a UTF-8
 * string.
 */
package com.sollazo.ad.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CommonUtils {

    /**
     * 获取当前日期并格式化
     * @return 当前日期并格式化
     */
    fun getCurrentDateFormatted(): String {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads;
        // output is eight digits, year then month then day, in the default time zone.
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return dateFormat.format(Date())
    }

    /**
     * 判断URL是否为图片URL
     * @param url URL
     */
    fun isImageUrl(url: String): Boolean {
        // Only absolute http or https URLs can pass. The query is cut off before the
        // case-insensitive extension check, so ".../a.PNG?x=1" matches, but a '#' fragment is not
        // removed.
        if (!(url.startsWith("http://") || url.startsWith("https://"))) return false
        val clean = url.substringBefore('?')
        return clean.endsWith(".jpg", true) ||
                clean.endsWith(".jpeg", true) ||
                clean.endsWith(".png", true) ||
                clean.endsWith(".webp", true) ||
                clean.endsWith(".gif", true) ||
                clean.endsWith(".bmp", true)
    }

    @Throws(NoSuchAlgorithmException::class)
    fun sha256(input: String): String {
        // 1. 选择SHA-256算法
        val md = MessageDigest.getInstance("SHA-256")

        // 2. 计算哈希值（原始字节数组）
        val hash = md.digest(input.toByteArray(Charsets.UTF_8))

        // 3. 将字节数组转换为十六进制字符串
        return hash.joinToString("") {
            "%02x".format(it)  // %02x 表示两位16进制，不足补0
        }
    }
}
