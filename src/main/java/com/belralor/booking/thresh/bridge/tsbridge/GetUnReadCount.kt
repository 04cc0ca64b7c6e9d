package com.belralor.booking.thresh.bridge.tsbridge

import app.chat2.MessageClassUtil
import callback.ResultCallback
import com.belralor.booking.me.controller.UserManager
import com.tortelix.imservice.util.GsonUtil

/**
 * The signed-in user's unread chat messages and unread push notices, as UnMsgResult JSON.
 */
class GetUnReadCount : INativeBridge {
    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        val cid = UserManager.getCid()
        return GsonUtil.toJson(UnMsgResult(MessageClassUtil.getUnreadCount(cid), MessageClassUtil.getRedPointCount(cid)))
    }
}
