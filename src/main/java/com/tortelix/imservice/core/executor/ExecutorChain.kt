/*
 * Runs operations in list order: proceed gives the executor of the operation at index a new link
 * for index plus one, and that executor calls proceed on the link to continue.
 */
package com.tortelix.imservice.core.executor

import com.tortelix.imservice.core.data.entity.BaseResult
import com.tortelix.imservice.core.operation.BaseOperation

class ExecutorChain(
    val operations: List<BaseOperation>,
    val index: Int,
    val request: Request
) : Executor.Chain {

    @Synchronized
    override fun proceed(request: Request): BaseResult? {
        val to = ExecutorChain(operations,index+1,request)
        val operation  = operations[index]
        val executor = operation.executor()
        return executor.intercept(to)
    }

    override fun request(): Request {
        return request
    }
}
