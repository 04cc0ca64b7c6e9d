/*
 * Serializable base for operations; the type each subclass passes in selects which executor runs
 * it.
 */
package com.tortelix.imservice.core.operation

import com.tortelix.imservice.core.executor.CacheExecutor
import com.tortelix.imservice.core.executor.DBExecutor
import com.tortelix.imservice.core.executor.Executor
import com.tortelix.imservice.core.executor.HttpExecutor
import com.tortelix.imservice.core.executor.SocketExecutor
import com.tortelix.imservice.core.executor.TraceExecutor
import java.io.Serializable

abstract class BaseOperation(val type: OperationType) : Serializable {

    enum class OperationType {
        SOCKET,
        HTTP,
        DB,
        CACHE,
        TRACE
    }

    /**
     * Builds a new executor on each call by casting this to the subclass that matches type. For
     * example, a CacheOperation passes CACHE and gets CacheExecutor(this). A subclass that
     * declares a type not matching its own class throws ClassCastException here.
     */
    fun executor(): Executor = when (type) {
        OperationType.SOCKET -> SocketExecutor(this as SocketSendOperation)
        OperationType.HTTP -> HttpExecutor(this as HttpSendOperation)
        OperationType.DB -> DBExecutor(this as DBOperation)
        OperationType.CACHE -> CacheExecutor(this as CacheOperation)
        OperationType.TRACE -> TraceExecutor(this as TraceOperation)
    }

}
