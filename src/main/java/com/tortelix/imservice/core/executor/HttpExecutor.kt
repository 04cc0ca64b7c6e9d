/*
 * Sends a chat or read-receipt message over HTTP as one step of an executor chain. intercept turns
 * the request's data into form parameters, posts them synchronously and wraps the outcome in an
 * HttpSendResult: either the server's reply or a local error with code -1. It then stores that
 * result on the request and passes the request on with chain.proceed. Server-reported failures go
 * to the engine's fail handlers and thrown exceptions go to its error handler, both posted to the
 * main looper.
 */
package com.tortelix.imservice.core.executor

import android.os.Handler
import android.os.Looper
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.entity.BaseResult
import com.tortelix.imservice.core.data.entity.ChatMsgEntity
import com.tortelix.imservice.core.data.entity.HttpSendResult
import com.tortelix.imservice.core.data.entity.ReadableMsgEntity
import com.tortelix.imservice.core.data.entity.TempMessageResult
import com.tortelix.imservice.core.http.IMHttpRepository
import com.tortelix.imservice.core.operation.HttpSendOperation
import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * Description : HttpExecutor
 *
 * http拦截器
 *
 */
class HttpExecutor(val operation: HttpSendOperation) : Executor {

    companion object {
        const val TAG = "HttpExecutor"
    }

    /**
     * 接口自身错误的异常回调
     */
    private fun onErrorHandler(e: Throwable) {
        // A new main-looper Handler is made per call, and errorHandler is read inside the posted
        // block, so the handler in place when the block runs is the one used.
        Handler(Looper.getMainLooper())
                .post {
                    IMServiceEngine.INSTANCE.errorHandler?.handler(e)
                }
    }

    /**
     * 接口返回错误的异常回调
     */
    private fun onFailHandler(result: BaseEntity) {
        Handler(Looper.getMainLooper())
                .post {
                    // Every registered fail handler whose isFilter accepts the response code is
                    // called, in list order, so several may handle the same body.
                    IMServiceEngine.INSTANCE.failHandlers.forEach {
                        if (it.isFilter(result.code)) {
                            it.handler(result)
                        }
                    }
                }
    }

    /**
     * Locks this instance, so sends through the same HttpExecutor run one at a time, each waiting
     * for its HTTP call to finish.
     */
    @Synchronized
    override fun intercept(chain: Executor.Chain): BaseResult? {
        val request = chain.request()
        var result: BaseResult

        //将data转化为对应接口的param
        var params: Map<String, String>? = null
        val data = request.data
        // Only these two types carry HTTP parameters; other data, or null data, leaves params null
        // and yields the code -1 result without a network call.
        if (data is ChatMsgEntity) {
            params = (request.data as ChatMsgEntity).httpParams
        } else if (data is ReadableMsgEntity) {
            params = (request.data as ReadableMsgEntity).httpParams
        }

        //基础检查
        if (params == null) {
            val tempMessageResult = TempMessageResult()
            tempMessageResult.code = -1
            tempMessageResult.message = "HttpExecutor Error: data class not found"
            result = HttpSendResult(tempMessageResult)
        } else {
            //执行http操作
            try {
                val call = IMHttpRepository().postTempChatCall(params)
                val execute = call.execute()
                if (execute.isSuccessful) {
                    //检查接口是否返回错误
                    val body = execute.body()
                    // A successful HTTP status whose body reports failure still becomes the result
                    // below; the fail handlers are notified in addition.
                    if (body != null && !body.isSuccess) {
                        //错误的异常回调
                        onFailHandler(body)
                    }

                    //写入result
                    val tempMessageResult = execute.body() ?: TempMessageResult().apply {
                        code = -1
                        message = "HttpExecutor Error: empty Response Body"
                    }
                    result = HttpSendResult(tempMessageResult)
                } else {
                    // A non-successful HTTP status keeps the status message in the result text;
                    // the fail handlers are not called on this path.
                    val tempMessageResult = TempMessageResult()
                    tempMessageResult.code = -1
                    tempMessageResult.message = "HttpExecutor Error: http error: ${execute.message() ?: ""}"
                    result = HttpSendResult(tempMessageResult)
                }
            } catch (e: Exception) {
                // Exceptions from building or executing the call land here, and the error handler
                // receives the raw Throwable rather than a response body.
                e.printStackTrace()
                //错误的异常回调
                onErrorHandler(e)

                val tempMessageResult = TempMessageResult()
                tempMessageResult.code = -1
                tempMessageResult.message = "HttpExecutor Error: execute error: ${e.message ?: ""}"
                result = HttpSendResult(tempMessageResult)
            }
        }

        // 写入日志
        IMServiceEngine.INSTANCE.writeLog("HttpExecutor: result = {$result}")

        //设置结果
        request.result = result
        // Only failures are appended, so errorResults collects each failing step in chain order,
        // while request.result holds the latest step's outcome.
        if (!result.isSuccess) {
            request.errorResults.add(result)
        }

        //继续调用其他拦截器
        return chain.proceed(request)
    }

}
