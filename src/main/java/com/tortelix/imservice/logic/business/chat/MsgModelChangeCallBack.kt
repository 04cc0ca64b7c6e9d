package com.tortelix.imservice.logic.business.chat

import com.tortelix.imservice.logic.entity.BaseMsgModel

/**
 * Told when a message being sent changes (stored, acked, failed), with how the session should
 * take the change.
 */
interface MsgModelChangeCallBack<Model : BaseMsgModel> {

    fun onDataChanged(msg: Model, updateType: ChatSession.UpdateType)
}
