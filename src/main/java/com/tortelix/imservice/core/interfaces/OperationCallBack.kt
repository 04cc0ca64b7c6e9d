package com.tortelix.imservice.core.interfaces

/**
 * Outcome of an operation chain, on the main thread.
 */
interface OperationCallBack<T> {

    fun onSuccess(result: T)

    fun onFail(result: T)
}
