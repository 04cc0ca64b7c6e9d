package com.tortelix.imservice.core.interfaces

/**
 * Send results by message id; success also carries the sync key and timestamp.
 */
interface SocketSendCallBack {

    /**
     * 消息发送失败
     *
     * @param errorMsg 错误消息内容
     */
    fun sendFailure(
        protoCode: Int, id: String, fromServer: Boolean, errorCode: Int,
        errorMsg: String
    )

    /**
     * 消息发送成功
     *
     * @param id 消息id
     */
    fun sendSuccess(id: String, syncKey: Long, timeStamp: Long)
}
