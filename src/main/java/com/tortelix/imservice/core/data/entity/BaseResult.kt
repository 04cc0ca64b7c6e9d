/*
 * Common outcome of one operation: the success flag and error text are mutable so later steps can
 * update them, while operationType is fixed.
 */
package com.tortelix.imservice.core.data.entity

import com.tortelix.imservice.core.operation.BaseOperation

open class BaseResult(
    var isSuccess: Boolean,
    var errorMsg: String,
    val operationType: BaseOperation.OperationType
) {
    override fun toString(): String {
        return "isSuccess = $isSuccess; errorMsg = $errorMsg; operationType = $operationType"
    }
}
