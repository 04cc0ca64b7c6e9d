/*
 * Describes one action on a named database, with an optional payload, extra parameters and a
 * success callback, and is run by DBExecutor.
 */
package com.tortelix.imservice.core.operation

import com.tortelix.imservice.core.data.constant.DbAction
import com.tortelix.imservice.core.data.constant.DbName

/**
 * params defaults to a new empty HashMap for each instance, so instances never share it.
 */
class DBOperation(
    val dbName: DbName,
    val dbAction: DbAction,
    val data: Any? = null, //需要进行db操作的数据
    val params: HashMap<String, Any> = HashMap(),
    val dbCallBack: DBCallBack? = null, //操作成功之后需要进行的回调
    val resultTag: Boolean = false
) : BaseOperation(OperationType.DB) {

    /**
     * Receives the data produced by the executed action.
     */
    interface DBCallBack {
        fun onSuccess(data: Any?)
    }

    companion object {
        const val KEY_SYNC_KEY = "key_sync_key"
        const val KEY_TARGET_CID = "key_target_cid"
        const val KEY_PACKAGE_TYPE = "key_package_type"
        const val RECENT_CHAT_KEY_WEAK_COUNT = "recent_chat_key_weak_count"
        const val CHAT_KEY_ACTION_SUBTYPE = "chat_key_action_subtype"
        const val RECENT_CHAT_KEY_ACTION_SUBTYPE = "recent_chat_key_action_subtype"
    }
}
