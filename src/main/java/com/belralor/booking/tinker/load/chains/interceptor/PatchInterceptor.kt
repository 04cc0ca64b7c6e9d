package com.belralor.booking.tinker.load.chains.interceptor

import com.belralor.booking.tinker.load.chains.PatchChainRequest
import com.belralor.booking.tinker.load.chains.PatchChainResponse

/**
 * One step of the patch chain: it works on the chain's request and hands on to the next step with
 * chain.proceed, or stops the chain by returning its own response.
 */
interface PatchInterceptor {
    fun intercept(chain: Chain): PatchChainResponse?

    interface Chain {
        fun request(): PatchChainRequest

        fun proceed(request: PatchChainRequest): PatchChainResponse?
    }
}
