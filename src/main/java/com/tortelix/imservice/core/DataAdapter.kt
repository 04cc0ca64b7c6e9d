/*
 * Singleton that runs a message through an ordered list of operations on a worker thread and posts
 * the final result to the caller's callback on the main thread. doOperation builds a Request
 * around the shared socket manager and drives an ExecutorChain from index 0. A chain that has to
 * wait for a socket send can be parked in operationCallBacks under a sysId through
 * addOperationCallBacks. When the socket manager reports that id, continueOperations fills in the
 * parked result, drops the entry and resumes the chain. continueOperations is reached only through
 * socketSendCallBack, which init hands to the socket manager, so init has to run before any send
 * can resume a chain.
 */
package com.tortelix.imservice.core

import android.os.Handler
import android.os.Looper
import app.chat.ImLogger
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.data.entity.BaseMsgEntity
import com.tortelix.imservice.core.data.entity.BaseResult
import com.tortelix.imservice.core.data.entity.ChainWrapper
import com.tortelix.imservice.core.data.entity.SocketSendResult
import com.tortelix.imservice.core.executor.ExecutorChain
import com.tortelix.imservice.core.executor.Request
import com.tortelix.imservice.core.interfaces.IDataAdapter
import com.tortelix.imservice.core.interfaces.ISocket
import com.tortelix.imservice.core.interfaces.MsgListener
import com.tortelix.imservice.core.interfaces.OperationCallBack
import com.tortelix.imservice.core.interfaces.SocketSendCallBack
import com.tortelix.imservice.core.interfaces.SocketStatusListener
import com.tortelix.imservice.core.operation.BaseOperation
import com.tortelix.imservice.core.operation.TraceOperation
import com.tortelix.imservice.core.socket.IMSocketManager
import com.tortelix.imservice.util.ThreadManager
import com.tortelix.order.service.util.DateUtil
import java.util.ArrayList
import java.util.HashMap

object DataAdapter : IDataAdapter {
    private const val TAG = "DataAdapter"
    /**
     * Every onSuccess or onFail is posted through this handler, so callbacks always run on the
     * main thread even though the chains run on worker threads.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val socketManager = IMSocketManager()

    //key是operation的sysId
    private val operationCallBacks: HashMap<String, ChainWrapper> = HashMap()

    /**
     * Turns the socket manager's send outcome into a resume call. Success passes the server's
     * syncKey and timestamp. Failure passes 0 for both, and continueOperations then stamps the
     * current time.
     */
    private val socketSendCallBack = object : SocketSendCallBack {
        override fun sendSuccess(id: String, syncKey: Long, timeStamp: Long) {
            IMServiceEngine.INSTANCE.writeLog(TAG + ": sendSuccess: syncId = " + id)
            continueOperations(id, true, syncKey, timeStamp)
        }

        override fun sendFailure(
            protoCode: Int,
            id: String,
            fromServer: Boolean,
            errorCode: Int,
            errorMsg: String
        ) {
            IMServiceEngine.INSTANCE.writeLog(TAG + ": sendFailure: syncId = " + id)
            continueOperations(
                id, false, 0L, 0L, protoCode, fromServer, errorCode, errorMsg
            )
        }
    }

    /**
     * Looks up the parked chain by sysId, and an unknown or already-handled id does nothing. It
     * sets the request's result flag, and on failure prefixes the message and appends the result
     * to errorResults. A SocketSendResult also gets the send details copied in.
     */
    private fun continueOperations(
        sysId: String,
        isSuccess: Boolean,
        syncKey: Long,
        timeStamp: Long,
        protoCode: Int = 0,
        fromServer: Boolean = false,
        errorCode: Int = 0,
        errorMsg: String = ""
    ) {
        val wrapper = operationCallBacks[sysId]
        if (wrapper != null) {
            val callBack = wrapper.request.callBack
            val result = wrapper.request.result
            if (result != null) {
                result.isSuccess = isSuccess
                if (!result.isSuccess) {
                    result.errorMsg = "SocketSendCallBack OnFail: $errorMsg"
                    wrapper.request.errorResults.add(result)
                }
                if (result is SocketSendResult) {
                    val socketSendResult = result
                    socketSendResult.syncKey = syncKey
                    // A timeStamp of 0, which always happens on the failure path, falls back to
                    // the current time. Either value is formatted as a fourteen-digit
                    // yyyyMMddHHmmss string.
                    socketSendResult.timeStamp = DateUtil.date2String(
                        if (timeStamp == 0L) System.currentTimeMillis() else timeStamp,
                        "yyyyMMddHHmmss"
                    )
                    socketSendResult.protoCode = protoCode
                    socketSendResult.fromServer = fromServer
                    socketSendResult.errorCode = errorCode
                    socketSendResult.errorMsg = errorMsg
                    socketSendResult.socketErrorMsg = errorMsg

                }
            }
            // The entry is removed before the chain resumes, so a later callback for the same id
            // finds nothing and cannot run the rest of the chain a second time.
            operationCallBacks.remove(sysId)
            // The rest of the chain runs off the calling thread. If proceed returns null, no
            // callback is posted at all.
            ThreadManager.execute {
                wrapper.chain.proceed(wrapper.request)?.let { chainResult ->
                    handler.post {
                        if (chainResult.isSuccess) {
                            callBack?.onSuccess(chainResult)
                        } else {
                            callBack?.onFail(chainResult)
                        }
                    }
                }
            }
        }
    }

    /**
     * Parks a chain until its send result arrives. Registering the same sysId again replaces the
     * earlier wrapper, and that earlier chain is then never resumed.
     */
    fun addOperationCallBacks(
        sysId: String,
        chainWrapper: ChainWrapper
    ) {
        operationCallBacks[sysId] = chainWrapper
    }

    fun init(socketStatusListener: SocketStatusListener) {
        socketManager.init(socketSendCallBack, socketStatusListener)
    }

    /**
     * Copies the caller's list so it is not changed, then appends TraceOperation so it always runs
     * last. For example, operations [A, B] run as [A, B, TraceOperation], starting at index 0.
     */
    override fun doOperation(
        msg: BaseMsgEntity?,
        operations: List<BaseOperation>,
        callBack: OperationCallBack<BaseResult>?
    ) {
        val operationList = ArrayList<BaseOperation>()
        operationList.addAll(operations)
        operationList.add(TraceOperation())
        val request = Request(msg, callBack, socketManager)
        ImLogger.logIm("DataAdapter doOperation start")
        ThreadManager.execute {
            ExecutorChain(operationList, 0, request).proceed(request)?.let { result ->
                handler.post {
                    if (result.isSuccess) {
                        callBack?.onSuccess(result)
                    } else {
                        callBack?.onFail(result)
                    }
                }
            }
        }
    }

    /**
     * Returns the same socket manager that every Request built in doOperation receives.
     */
    override val socket: ISocket
        get() = socketManager

    override fun registerMsgListener(type: MessageType, listener: MsgListener) {
        socketManager.addMsgListener(type, listener)
    }
}
