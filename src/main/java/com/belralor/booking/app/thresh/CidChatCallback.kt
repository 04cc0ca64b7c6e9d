/*
 * Handles the reply to a carpool chat-session request and sends a quick message through the IM
 * bridge once it succeeds. A reply counts only when it is non-null with code 0; otherwise nothing
 * is sent. A non-empty sessionId from the reply becomes both the message target and the later
 * session argument. An empty or missing one falls back to the cid given to the constructor, with
 * an empty session argument.
 */
package com.belralor.booking.app.thresh

import android.text.TextUtils
import com.tortelix.imservice.core.data.constant.BusinessType
import com.tortelix.imservice.core.data.constant.PackageType
import com.belralor.booking.entity.GetImSidOrRideChatResp
import app.net.NetClient
import com.belralor.booking.me.controller.UserManager
import im.bridge2.IMServiceUtil
import app.chat2.ChatMessageTable

/**
 * 自定义消息回调（cid）
 */
class CidChatCallback(
    private val message: String,
    private val extras: HashMap<String, String>,
    private val cid: String,
) : NetClient.ResultCallback<GetImSidOrRideChatResp>() {
    override fun onResponse(response: GetImSidOrRideChatResp?) {
        if (response != null && response.code == 0) {
            // TextUtils.isEmpty treats a null sessionId as empty, so a reply with null data also
            // takes the fallback branch.
            if (!TextUtils.isEmpty(response.data?.sessionId)) {
                IMServiceUtil.sendQuickMessage(
                    UserManager.getCid(),
                    response.data?.sessionId,
                    PackageType.CARPOOL.value,
                    BusinessType.CARPOOL.value,
                    message,
                    36,
                    HashMap<String, String?>(extras),
                    ChatMessageTable.getLastTimestamp(
                        cid,
                        PackageType.CARPOOL.value
                    ),
                    response.data?.sessionId ?: null,
                    null
                )
            } else {
                IMServiceUtil.sendQuickMessage(
                    UserManager.getCid(),
                    cid,
                    PackageType.CARPOOL.value,
                    BusinessType.CARPOOL.value,
                    message,
                    36,
                    HashMap<String, String?>(extras),
                    ChatMessageTable.getLastTimestamp(
                        cid,
                        PackageType.CARPOOL.value
                    ),
                    "",
                    null
                )
            }
        }
    }
}
