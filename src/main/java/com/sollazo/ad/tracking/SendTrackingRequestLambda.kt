/*
 * Sends one GET with 5-second connect and read timeouts to the request's URL, logs the body only
 * on HTTP 200, and disconnects in finally. It returns true for any status below 400; the manager's
 * isDebug flag only controls logging.
 */
package com.sollazo.ad.tracking

import com.sollazo.ad.utils.LogUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class SendTrackingRequestLambda(private val request: ATFOAdTrackingManager.TrackingRequest, private val self: ATFOAdTrackingManager) {
    suspend fun invoke(): Boolean {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        val ck: Int
        try {
        connection.apply {
            requestMethod = "GET"
            connectTimeout = 5000
            readTimeout = 5000
            // 设置User-Agent
            setRequestProperty("User-Agent", "ATFO-AD-SDK/1.0")
            setRequestProperty("Accept", "*/*")
        }
        // Reading responseCode runs the request. If it or the read throws, the exception leaves
        // invoke after disconnecting, so no false is returned.
        ck = connection.responseCode
        var response = ""
        if (ck == HttpURLConnection.HTTP_OK) {
            connection.inputStream.use {
                 response = BufferedReader(InputStreamReader(it, "UTF-8")).use {
                     it.readText()
                }
            }
        }
         LogUtils.e("ATFOAdTracking", "response:${response}")
        } finally {
            connection.disconnect()
        }
        // For example, 204 or 302 counts as done, while 404 or 503 is logged as retryable.
        val isf = ck >= 400
        if (!isf) {
            if (self.isDebug) {
                LogUtils.d("ATFOAdTracking", "追踪请求完成(不重试) - 广告ID: ${request.adId}, 响应码: $ck, URL: ${request.url}")
            }
        } else {
            if (self.isDebug) {
                LogUtils.w("ATFOAdTracking", "追踪请求失败(可重试) - 广告ID: ${request.adId}, 响应码: $ck URL: ${request.url}")
            }
        }
        return !isf
    }
}
