/*
 * Runs one database operation as a step in the executor chain, choosing the chat, recent-chat or
 * notice table by the operation's dbName and rejecting data of the wrong type. Each table helper
 * reads its arguments from the operation's params map, calls the table held by the engine's
 * database handler and packs the outcome into a DbResult. intercept then reports that result in
 * three ways: the success callback, the request's result slot when resultTag is set, and the
 * request's error list on failure. The request moves on to the next step whether or not the action
 * succeeded.
 */
package com.tortelix.imservice.core.executor

import app.report.AppLogger
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.constant.DbAction
import com.tortelix.imservice.core.data.constant.DbName
import com.tortelix.imservice.core.data.entity.BaseResult
import com.tortelix.imservice.core.data.entity.DbResult
import com.tortelix.imservice.core.operation.DBOperation
import com.tortelix.imservice.logic.entity.ChatMessageEntity
import com.tortelix.imservice.logic.entity.NoticeMessage
import com.tortelix.imservice.logic.entity.RecentMsg
import com.tortelix.imservice.util.GsonUtil

class DBExecutor(val operation: DBOperation) : Executor{
    companion object{
        const val TAG = "DBExecutor"
    }

    /**
     * Synchronized locks on this executor instance, so concurrent intercept calls on the same
     * DBExecutor run one after another; separate instances are not serialized against each other.
     */
    @Synchronized
    override fun intercept(chain: Executor.Chain): BaseResult? {
        val request = chain.request()
        val data = operation.data
        IMServiceEngine.INSTANCE.writeLog("$TAG: intercept: operation = ${GsonUtil.objectToJson(operation)}")

        // A null data value passes every type check, so whether null is acceptable is decided
        // later by each helper for each action.
        val dbResult = when(operation.dbName){
            DbName.CHAT -> {
                if(data == null || data is ChatMessageEntity){
                    chatMsgDbAction(data as ChatMessageEntity?, operation.dbAction, operation.params)
                }else{
                    DbResult(false, errorMsg = "dataTypeError")
                }
            }
            DbName.RECENT_CHAT -> {
                if(data == null || data is RecentMsg){
                    recentChatMsgDbAction(data as RecentMsg?, operation.dbAction, operation.params)
                }else{
                    DbResult(false, errorMsg = "dataTypeError")
                }
            }
            // NOTICE ignores both the data and the params: any null or NoticeMessage input gives a
            // success with no data.
            DbName.NOTICE -> {
                if(data == null || data is NoticeMessage){
                    noticeMsgDbAction()
                }else{
                    DbResult(false, errorMsg = "dataTypeError")
                }
            }
        }

        // Only successful results reach the callback; on failure dbCallBack is never called, and
        // the error is visible only through request.errorResults.
        if(dbResult.isSuccess){
            operation.dbCallBack?.onSuccess(dbResult.data)
        }

        // Assigning here overwrites any result that an earlier step stored on the same request.
        if(operation.resultTag){
            request.result = dbResult
        }

        if(!dbResult.isSuccess){
            request.errorResults.add(dbResult)
        }
        IMServiceEngine.INSTANCE.writeLog("$TAG: result = {$dbResult}")
        AppLogger.instance.logIm("$TAG: DBExecutor intercept result = {$dbResult}")

        // The chain continues even after a failed action; failures only pile up in errorResults.
        return chain.proceed(request)
    }

    /**
     * 对输入的数据进行chat表操作，增删改查
     * 查、删：需要 targetCid 和 packageType
     */
    private fun chatMsgDbAction(data: ChatMessageEntity?, dbAction: DbAction, params: HashMap<String, Any>): DbResult{
        // A null handler or a null table makes the whole call fail with an empty errorMsg,
        // whatever the action.
        val chatMsgTable = IMServiceEngine.INSTANCE.getDbHandler()?.chatMsgTable
        var isSuccess = true

        var resultData: Any? = null
        var errorMsg = ""

        //从params中拿取参数
        val targetCid = params["key_target_cid"] as? String ?: ""
        // packageType and subActionType fall back to -1, which the QUERY and DELETE checks treat
        // as missing, and targetCid falls back to the empty string.
        val packageType =  params["key_package_type"] as? Int ?: -1
        val subActionType = params["chat_key_action_subtype"] as? Int ?: -1
        // as? yields null on a type mismatch, so a key_sync_key stored as the Int 5 is not a Long
        // and syncKey becomes -1L.
        val syncKey = params["key_sync_key"] as? Long ?: -1L

        if(chatMsgTable != null){
            when (dbAction) {
                //增
                DbAction.ADD -> {
                    if(data != null) {
                        // A message whose msg_type is 50 is not written, yet the call still
                        // reports success with null resultData, so the callback receives null.
                        if(data.msg_type != 50){
                            // The id returned by the table's add is written back onto the entity,
                            // and that same entity object becomes the result data.
                            data.id = chatMsgTable.add(data)
                            IMServiceEngine.INSTANCE.writeLog("$TAG: chatMsg Add: id = ${data.id}")
                            resultData = data
                        }
                    }else{
                        isSuccess = false
                    }
                }
                //改
                DbAction.UPDATE -> {
                    // UPDATE branches on chat_key_action_subtype: 1 rewrites a single message and
                    // needs data, while 2 applies a sync result to the conversation and ignores
                    // data.
                    when(subActionType){
                        1 -> {
                            if(data != null){
                                chatMsgTable.upDateMsg(data)
                                IMServiceEngine.INSTANCE.writeLog("$TAG: chatMsg Update 1: id = ${data.id}")
                            }else{
                                isSuccess = false
                            }
                        }
                        2 -> {
                            // Subtype 2 does not check its params, so a missing cid, package type
                            // or sync key reaches the table as "", -1 or -1L.
                            chatMsgTable.handleRSyncRet(targetCid, packageType, syncKey)
                            IMServiceEngine.INSTANCE.writeLog("$TAG: chatMsg Update 2: syncKey = $syncKey")
                        }
                        else -> {
                            isSuccess = false
                            errorMsg = "DBExecutor Error: subActionType"
                        }
                    }
                }

                //查
                DbAction.QUERY -> {
                    // QUERY needs both a non-empty target cid and a package type; for example, a
                    // missing key_package_type gives -1, and the call fails before subActionType
                    // is looked at.
                    if(targetCid.isNotEmpty() && packageType != -1){
                        when(subActionType){
                            1 -> {
                                // Only this subtype returns data: the list of messages for that
                                // cid and package type.
                                val list = chatMsgTable.queryAll(targetCid, packageType)
                                resultData = list
                            }
                            else -> {
                                isSuccess = false
                                errorMsg = "DBExecutor Error: subActionType"
                            }
                        }
                    }else{
                        isSuccess = false
                        errorMsg = "DBExecutor Error: targetCid or packageType is empty"
                    }
                }
                //删
                DbAction.DELETE -> {
                    // DELETE uses the same cid and package type check as QUERY.
                    if(targetCid.isNotEmpty() && packageType != -1){
                        // Subtypes 1 and 2 call different delete queries on the same cid and
                        // package type; neither returns data.
                        when(subActionType){
                            1 -> {
                                chatMsgTable.queryAllAdAndDelete(targetCid, packageType)
                            }
                            2 -> {
                                chatMsgTable.queryRideAndDelete(targetCid, packageType)
                            }
                            else -> {
                                isSuccess = false
                                errorMsg = "DBExecutor Error: subActionType"
                            }
                        }
                    }else{
                        isSuccess = false
                        errorMsg = "DBExecutor Error: targetCid or packageType is empty"
                    }
                }
            }
        }else{
            isSuccess = false
        }

        // isSuccess starts true and is cleared only on a failure path, so any action that reaches
        // its table call without error reports success.
        return DbResult(isSuccess, resultData, errorMsg)
    }


    /**
     * 对输入的数据进行 recent表 操作，增删改；查询直接返回失败
     */
    private fun recentChatMsgDbAction(data: RecentMsg?, dbAction: DbAction, params: HashMap<String, Any>): DbResult{
        // Follows the same pattern as the chat helper but reads its subtype from
        // recent_chat_key_action_subtype and never sets data, so resultData stays null on every
        // path.
        val recentChatMsgTable = IMServiceEngine.INSTANCE.getDbHandler()?.recentChatMsgTable
        var isSuccess = true
        var resultData: Any? = null
        var errorMsg = ""
        //从params中拿取参数
        val targetCid = params["key_target_cid"] as? String ?: ""
        val packageType =  params["key_package_type"] as? Int ?: -1
        val subActionType = params["recent_chat_key_action_subtype"] as? Int ?: -1
        val weakCount = params["recent_chat_key_weak_count"] as? Int ?: -1
        val syncKey = params["key_sync_key"] as? Long ?: -1L

        if(recentChatMsgTable != null){
            when (dbAction) {
                //增
                DbAction.ADD -> {
                    if(data != null){
                        // A new recent entry is always added with an unread count of 1.
                        recentChatMsgTable.add(data, unReadCount = 1)
                    }else{
                        isSuccess = false
                    }
                }
                //改
                DbAction.UPDATE -> {
                    when(subActionType){
                        1 -> {
                            if(data != null){
                                recentChatMsgTable.updateMsgState(data)
                            }else{
                                isSuccess = false
                            }
                        }
                        2 -> {
                            // As with the chat table, subtype 2 passes its params to
                            // handleRSyncRet without checking them.
                            recentChatMsgTable.handleRSyncRet(targetCid, packageType, syncKey)
                        }
                        else -> {
                            isSuccess = false
                            errorMsg = "DBExecutor Error: subActionType"
                        }
                    }
                }
                //查
                DbAction.QUERY -> {
                    // QUERY is not supported for this table and fails with an empty errorMsg.
                    isSuccess = false
                }
                //删
                DbAction.DELETE -> {
                    // DELETE is keyed by the RecentMsg object itself, not by targetCid or
                    // packageType from params.
                    if(data != null){
                        recentChatMsgTable.delete(data)
                    }else{
                        isSuccess = false
                    }
                }
            }
        }else{
            isSuccess = false
        }

        return DbResult(isSuccess, resultData, errorMsg)
    }


    /**
     * notice表 操作，直接返回成功
     */
    private fun noticeMsgDbAction(): DbResult{

        val isSuccess = true
        val resultData: Any? = null
        val errorMsg = ""

        return DbResult(isSuccess, resultData, errorMsg)
    }


}
