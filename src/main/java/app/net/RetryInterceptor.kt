/*
 * Retries an OkHttp request after an IOException by calling itself recursively with a growing
 * attempt count, up to maxRetry extra attempts. The error code parsed from the exception message
 * picks the path: code 3004 is reported once and rethrown without a retry. Other codes are
 * retried, and on hosts containing "capis" a code listed in retryErrorCodes first switches the
 * REST host. lastHostSwitchNanos lives on the instance, so it carries the latest switch time
 * across requests.
 */
package app.net

import com.evterix.jupiter.HostType
import com.belralor.booking.app.DiDaApplicationLike
import app.util2.AdReporter
import app.hostconfig.HostConfigManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class RetryInterceptor(private val maxRetry: Int) : Interceptor {
    companion object {
        /**
         * These are parsed error codes that, on a "capis" host, cause a host switch before the
         * retry.
         */
        val retryErrorCodes = arrayListOf(
            2006,
            2003,
            2004,
            1001,
            2001,
            1,
            2,
            6
        )
        const val minRetryIntervalNanos = -129542144
    }

    // 最后一次切换 host 的时间
    private var lastHostSwitchNanos = 0L

    override fun intercept(chain: Interceptor.Chain): Response {
        return proceedWithRetry(chain, 0)
    }

    /**
     * With maxRetry 2, failures at counts 0 and 1 each retry, and a failure at count 2 reports
     * status 0 and rethrows, so at most three attempts run.
     */
    fun proceedWithRetry(chain: Interceptor.Chain, count: Int): Response {
        val request = chain.request()
        println("net: 重试" + request.url.host +  request.url.encodedPath)
        try {
            return if (count == 0) chain.proceed(request) else chain.proceed(request.newBuilder().build())
        } catch (e: IOException) {
            println("net: 重试$e")
            if (RequestSlaListener().parseErrorCode(e.message) != 3004) {
                if (maxRetry > count) {
                    if (lastHostSwitchNanos == 0L || System.nanoTime() - lastHostSwitchNanos >= minRetryIntervalNanos) {
                        if (request.url.host.contains("capis") && retryErrorCodes.contains(RequestSlaListener().parseErrorCode(e.message))) {
                            HostConfigManager.getInstance().switchHost(HostType.REST)
                            lastHostSwitchNanos = System.nanoTime()
                        }
                    }
                    AdReporter.onEvent(DiDaApplicationLike.context,
                                       "ckd_app_net_retry",
                                       hashMapOf<String, Any>("status" to 1, "tryNum" to count))
                    return proceedWithRetry(chain, count + 1)
                }
            } else {
                AdReporter.onEvent(DiDaApplicationLike.context,
                                   "ckd_app_net_retry_new",
                                   hashMapOf<String, Any>("exception" to (e.message == "")))
            }
            if (count == maxRetry) AdReporter.onEvent(DiDaApplicationLike.context,
                                                      "ckd_app_net_retry",
                                                      hashMapOf<String, Any>("status" to 0))
            throw e
        }
    }
}
