/*
 * Carries the outcome of a socket send as a SOCKET-type result: BaseResult's success flag and
 * message, plus the server's message id, sync key, timestamp, protocol code and error details.
 */
package com.tortelix.imservice.core.data.entity

import com.tortelix.imservice.core.operation.BaseOperation

class SocketSendResult(
    isSuccess: Boolean,
    errorMsg: String,
    var sysId: String = "", //sysId:消息Id
    var syncKey: Long= 0L,
    var timeStamp: String = "", //timeStamp:服务器时间戳
    var protoCode:  Int = 0,
    var fromServer: Boolean = false, //错误是否是服务器返回的
    var errorCode: Int = 0, //错误码
    var socketErrorMsg: String = "" //错误信息
) : BaseResult(isSuccess, errorMsg, BaseOperation.OperationType.SOCKET) {}
