/*
 * Asks the server whether a newer dynamic package exists for the request's app and dynamic
 * versions, acting as one link of an interceptor chain. The query sends the fixed OS and APP
 * values. Only an HTTP success whose body code is 0 stores the returned entity and elapsed time on
 * the shared request and passes it on. Every other outcome returns null, so later interceptors
 * never run.
 */
package com.belralor.booking.thresh.load.chains.interceptor

import com.belralor.booking.http.RxNetClient
import com.belralor.booking.thresh.load.chains.ChainRequest
import com.belralor.booking.thresh.load.chains.ChainResponse
import com.belralor.booking.thresh.load.chains.DynamicApi

/**
 * 查询远端是否有可更新的安装包
 */
class QueryInterceptor : Interceptor {
    companion object {
        const val OS = "dynamic"
        const val APP = "Car"
    }

    override fun intercept(chain: Interceptor.Chain): ChainResponse? {
        val begin = System.nanoTime()
        val request: ChainRequest = chain.request()
        val appVersion = request.appVersion
        val dynamicVersion = request.dynamicVersion
        val res = RxNetClient.getInstance().create(DynamicApi::class.java)
                .queryDynamic(OS, APP, "", appVersion, dynamicVersion, "").execute()
        if (res.isSuccessful) {
            val response = res.body()
            // A null body or any nonzero code falls through to the null return.
            if (response != null && response.code == 0) {
                request.dynamicEntity = response.dynamic
                request.dynamicEntity.toString()
                val end = System.nanoTime()
                // Nanoseconds divided by 1e6 give milliseconds as a float, so 2,500,000 ns is
                // recorded as 2.5.
                request.timeConsuming.put("DidaThreshCheckUpdate", (end - begin) / 1e6f)
                return chain.proceed(request)
            }
        }
        return null
    }
}
