package com.tortelix.imservice.core.executor

import com.tortelix.imservice.core.data.entity.BaseResult

/**
 * One step of an IM operation chain (socket send, HTTP fallback, database, cache, trace). A step
 * does its work on the chain's request and hands on with chain.proceed; returning null stops the
 * chain for now (a socket send waiting for the server's ack resumes it later).
 */
interface Executor {

    fun intercept(chain: Chain): BaseResult?

    interface Chain {

        fun proceed(request: Request): BaseResult?

        fun request(): Request
    }
}
