/*
 * Last step of the executor chain: reports a failed chat send to the tracker, logs every collected
 * error and returns the request's result instead of calling chain.proceed. For ChatMsgEntity data
 * whose final result failed, the message is serialized with GsonUtil and sent as a
 * "LocalMessageServiceError" event. The event's type is 1 for HTTP and 2 for socket results, and
 * it carries the tracker's current quality level. If no earlier step set a result, a successful
 * TRACE result is returned.
 */
package com.tortelix.imservice.core.executor

import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.entity.BaseResult
import com.tortelix.imservice.core.data.entity.ChatMsgEntity
import com.tortelix.imservice.core.data.entity.HttpSendResult
import com.tortelix.imservice.core.data.entity.SocketSendResult
import com.tortelix.imservice.core.operation.BaseOperation
import com.tortelix.imservice.core.operation.TraceOperation
import com.tortelix.imservice.util.GsonUtil
import com.evterix.tracker.core.TrackerManager

/**
 * Description : TraceExecutor
 *
 * 上报请求数据的拦截器，需要最后处理
 *
 * @see IMServiceEngine.writeTracker
 * @see IMServiceEngine.writeLog
 *
 */
class TraceExecutor(val operation: TraceOperation) : Executor {

    /**
     * 发送聊天数据后，上报结果
     */
    private fun trackChatHttpSend(data: ChatMsgEntity, result: HttpSendResult) {
        // 上传错误
        //也需要上传行程messageModel
        val messageModel = GsonUtil.objectToJson(data)
        val solmeVan = TrackerManager.getInstance().getConfig().getSolmeVanMonitor().getQualityLevel(IMServiceEngine.INSTANCE.context)
        // code comes from the server response, timeInterval holds the current time in
        // milliseconds, and param repeats the HTTP parameters as JSON.
        IMServiceEngine.INSTANCE.writeTracker("LocalMessageServiceError",
                hashMapOf(
                        Pair("code", result.response.code.toString()),
                        Pair("type", "1"),//1-http
                        Pair("errorMsg", result.errorMsg),
                        Pair("messageModel", messageModel ?: ""),
                        Pair("timeInterval", System.currentTimeMillis().toString()),
                        Pair("url", "carpool/support/base/IM/temp"),
                        Pair("param", GsonUtil.objectToJson(data.httpParams)),
                        Pair("solmeVan", solmeVan)
                )
        )
    }

    /**
     * 发送聊天数据后，上报结果
     */
    private fun trackChatSocketSend(data: ChatMsgEntity, result: SocketSendResult) {
        // 上传错误
        //也需要上传行程messageModel
        val messageModel = GsonUtil.objectToJson(data)
        val solmeVan = TrackerManager.getInstance().getConfig().getSolmeVanMonitor().getQualityLevel(IMServiceEngine.INSTANCE.context)
        // Socket events carry the socket errorCode and have no url or param fields, since no HTTP
        // call was made.
        IMServiceEngine.INSTANCE.writeTracker("LocalMessageServiceError",
                hashMapOf(
                        Pair("code", result.errorCode.toString()),
                        Pair("type", "2"),//2-socket
                        Pair("errorMsg", result.errorMsg),
                        Pair("messageModel", messageModel ?: ""),
                        Pair("timeInterval", System.currentTimeMillis().toString()),
                        Pair("solmeVan", solmeVan)
                )
        )
    }

    /**
     * Locks this instance so reports from concurrent chains through it are built one at a time.
     */
    @Synchronized
    override fun intercept(chain: Executor.Chain): BaseResult {
        val request = chain.request()
        val data = request.data
        val log = StringBuilder()

        // 写入错误数据
        if (data is ChatMsgEntity) {
            // Only the final result is reported: if HTTP failed but a later step succeeded, no
            // event is sent, and the earlier failure shows only in the log.
            val result = request.result
            // A failed result of any other type sends no event.
            if (result != null && !result.isSuccess) {
                // 上报错误
                if (result is SocketSendResult) {
                    trackChatSocketSend(data, result)
                }else if (result is HttpSendResult) {
                    trackChatHttpSend(data, result)
                }
            }
        }

        //收集错误数据
        val errors = request.errorResults
        var hasError = errors.isNotEmpty()
        if (hasError) {
            log.append("ImService errorLog: error Count = ${errors.size}; ")
            // Entries are joined with no separator, so two errors "a" and "b" log as "error Count
            // = 2; error(0): msg = aerror(1): msg = b".
            errors.forEachIndexed { index, it ->
                log.append("error($index): msg = ${it.errorMsg}")
            }
        }

        // 写入日志
        if (log.isNotEmpty()) {
            // The builder is only filled when errors exist, so a chain without failures writes no
            // log here.
            IMServiceEngine.INSTANCE.writeLog(log.toString())
        }

        //返回最终结果
        return request.result ?: BaseResult(true, "", BaseOperation.OperationType.TRACE)

    }

}
