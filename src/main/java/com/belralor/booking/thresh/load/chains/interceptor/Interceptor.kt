package com.belralor.booking.thresh.load.chains.interceptor

import com.belralor.booking.thresh.load.chains.ChainRequest
import com.belralor.booking.thresh.load.chains.ChainResponse

/**
 * One step of the bundle update chain (query, download, check, unpack). A step either answers
 * itself or hands the request on with chain.proceed.
 */
interface Interceptor {

    fun intercept(chain: Chain): ChainResponse?

    interface Chain {
        fun request(): ChainRequest

        fun proceed(request: ChainRequest): ChainResponse?
    }
}
