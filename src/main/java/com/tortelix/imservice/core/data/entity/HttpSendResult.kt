/*
 * HTTP send result whose success flag and error text are copied from the response at construction;
 * toString adds the whole response as JSON.
 */
package com.tortelix.imservice.core.data.entity

import com.tortelix.imservice.core.operation.BaseOperation
import com.tortelix.imservice.util.GsonUtil

class HttpSendResult(val response: TempMessageResult) : BaseResult(
    response.isSuccess,
    response.message,
    BaseOperation.OperationType.HTTP
) {
    override fun toString(): String {
        return super.toString() + ";response = " + GsonUtil.objectToJson(response)
    }
}
