/*
 * Writes a message to the socket through the request's socket manager as one step of the executor
 * chain. Chat messages get a unique syncId first. They also get a waiting placeholder result, and
 * the chain and request are stored in DataAdapter under that id, all before the message is
 * written. After a successful chat write, intercept returns null and does not proceed. Other
 * messages, and any failed write, go on with chain.proceed, and failures are recorded in
 * request.result and request.errorResults.
 */
package com.tortelix.imservice.core.executor

import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.DataAdapter
import com.tortelix.imservice.core.data.entity.BaseResult
import com.tortelix.imservice.core.data.entity.ChainWrapper
import com.tortelix.imservice.core.data.entity.ChatMsgEntity
import com.tortelix.imservice.core.data.entity.SocketSendResult
import com.tortelix.imservice.core.operation.SocketSendOperation
import app.report.AppLogger
import java.util.concurrent.atomic.AtomicLong

/**
 * Description : SocketExecutor
 *
 * socket拦截器
 *
 */
class SocketExecutor(val operation: SocketSendOperation) : Executor {

    companion object {
        const val TAG = "SocketExecutor"

        /**
         * 所有实例共用的自增序号，用于生成syncId
         */
        val ids = AtomicLong()
    }

    /**
     * Current milliseconds plus the shared counter: time 1000 and counter 5 give "1000|5". The
     * counter keeps ids distinct within one millisecond and across instances.
     */
    private fun generateId(): String {
        return System.currentTimeMillis().toString() + "|" + ids.incrementAndGet()
    }

    /**
     * The lock is per instance; uniqueness of ids across instances comes from the atomic counter.
     */
    @Synchronized
    override fun intercept(chain: Executor.Chain): BaseResult? {
        val request = chain.request()

        var result: SocketSendResult
        val data = request.data
        val socketManager = request.socketManager

        //写入syncId
        var id = ""
        var block = false
        // Non-chat data keeps an empty id and never blocks, so it always continues down the chain.
        if (data is ChatMsgEntity) {
            id = generateId()
            data.syncId = id

            //等待socket推送
            block = true
            val onSocket = SocketSendResult(false, "waiting socket back")
            request.result = onSocket
            DataAdapter.addOperationCallBacks(id, ChainWrapper(chain, request))
            IMServiceEngine.INSTANCE.writeLog("SocketExecutor: addOperationCallBacks: syncId = $id")
        }

        //发送消息
        val messageWriter = socketManager.getMessageWriter()
        // A missing writer gives the writer error and missing data gives the data error. A success
        // carries the syncId, which is empty for non-chat data.
        result = messageWriter?.run {
            data?.run {
                AppLogger.instance.logIm("SocketExecutor: socket execute intercept data.type== ${data.type} data.toString== $data")
                sendMsg(this)
                SocketSendResult(true, "", id)
            } ?: SocketSendResult(false, "SocketExecutor Error: data is null")
        } ?: SocketSendResult(false, "SocketExecutor Error: messageWriter is null")

        // 写入日志
        if (block) {
            IMServiceEngine.INSTANCE.writeLog("SocketExecutor: result = {$result}")
        }

        if (result.isSuccess) {
            AppLogger.instance.logIm("SocketExecutor: socket execute intercept  result.isSuccess=true")
            // Returning null stops the chain here, leaving the waiting placeholder as
            // request.result.
            if (block) {
                // 阻断传递
                return null
            }
        }else{
            // The placeholder set above is overwritten by the failure, and the chain continues.
            AppLogger.instance.logIm("SocketExecutor: socket execute intercept result.isSuccess=false result.socketErrorMsg == ${result.socketErrorMsg}")
            //设置结果
            request.result = result
            request.errorResults.add(result)
        }

        //继续调用其他拦截器
        return chain.proceed(request)
    }

}
