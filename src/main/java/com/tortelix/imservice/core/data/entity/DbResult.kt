/*
 * Database operation result with optional data; toString appends that data serialized to JSON
 * through GsonUtil.
 */
package com.tortelix.imservice.core.data.entity

import com.tortelix.imservice.core.operation.BaseOperation
import com.tortelix.imservice.util.GsonUtil

class DbResult(
    isSuccess: Boolean,
    val data: Any? = null,
    errorMsg: String = ""
) :
    BaseResult(isSuccess, errorMsg, BaseOperation.OperationType.DB) {
    override fun toString(): String {
        return super.toString() + ";data = " + GsonUtil.objectToJson(data)
    }
}
