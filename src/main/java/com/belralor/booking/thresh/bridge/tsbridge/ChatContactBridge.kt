/*
 * Returns, as a JSON string, the contact info that ChatUserInfoManager holds for an IM
 * conversation id. The lookup is chosen by packageType and chatType, and any other packageType
 * gives null.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.friend.ChatUserInfoManager
import com.tortelix.imservice.util.GsonUtil
import callback.ResultCallback

// 获取IM会话的资料信息
class ChatContactBridge : INativeBridge {

    override fun invoke(module: String,
                        method: String,
                        params: Map<String, Any?>,
                        callback: ResultCallback?): Any? {
        val packageType = params["packageType"] as Int
        when (packageType) {
            //拼车
            0 -> {
                val cid = params["cid"] as String
                // chatType 2 selects the group lookup; a missing or different chatType falls back
                // to the single-user lookup.
                return if(params["chatType"] != null && params["chatType"] == 2){
                    GsonUtil.objectToJson(ChatUserInfoManager.getInstance().getGroupContact(cid))
                }else{
                    GsonUtil.objectToJson(ChatUserInfoManager.getInstance().getUserContact(cid))
                }
            }
            //打车
            1 -> {
                val cid = params["cid"] as String
                return GsonUtil.objectToJson(ChatUserInfoManager.getInstance().getTaxiDriverContact(cid))
            }
            else -> {
            }
        }
        return null
    }
}
