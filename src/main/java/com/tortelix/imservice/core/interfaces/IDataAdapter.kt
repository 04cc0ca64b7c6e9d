/*
 * Contract that pairs a socket with listeners registered per message type and runs a list of
 * operations for a message, reporting the result through an optional callback.
 */
package com.tortelix.imservice.core.interfaces

import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.data.entity.BaseMsgEntity
import com.tortelix.imservice.core.data.entity.BaseResult
import com.tortelix.imservice.core.operation.BaseOperation

interface IDataAdapter {
    val socket: ISocket

    fun registerMsgListener(type: MessageType, msgListener: MsgListener)

    fun doOperation(msg: BaseMsgEntity?, operations: List<BaseOperation>, callBack: OperationCallBack<BaseResult>? = null)
}
