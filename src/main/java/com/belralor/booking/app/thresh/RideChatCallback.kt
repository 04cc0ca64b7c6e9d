/*
 * Sends a carpool quick message once the chat-session lookup for a ride replies. Nothing is sent
 * unless the reply is non-null with code 0. With a non-empty sessionId, the message goes to that
 * session, which is also passed as the session argument. Otherwise it goes to fallbackSessionId
 * with an empty session argument.
 */
package com.belralor.booking.app.thresh

import android.text.TextUtils
import com.tortelix.imservice.core.data.constant.BusinessType
import com.tortelix.imservice.core.data.constant.PackageType
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.entity.GetImSidOrRideChatResp
import app.net.NetClient
import com.belralor.booking.me.controller.UserManager
import im.bridge2.IMServiceUtil
import app.chat2.ChatMessageTable

/**
 * 自定义消息回调
 */
class RideChatCallback(
    private val message: String,
    private val extras: HashMap<String, String>,
    private val ride: RideEntity,
    private val fallbackSessionId: String,
) : NetClient.ResultCallback<GetImSidOrRideChatResp>() {
    override fun onResponse(response: GetImSidOrRideChatResp?) {
        if (response != null && response.code == 0) {
            // A null data or sessionId counts as empty here and selects the fallback branch.
            if (!TextUtils.isEmpty(response.data?.sessionId)) {
                IMServiceUtil.sendQuickMessage(
                    UserManager.getCid(),
                    response.data?.sessionId,
                    PackageType.CARPOOL.value,
                    BusinessType.CARPOOL.value,
                    message,
                    8,
                    HashMap<String, String?>(extras),
                    ChatMessageTable.getLastTimestamp(
                        ride.cidForDriver,
                        PackageType.CARPOOL.value
                    ),
                    response.data?.sessionId,
                    null
                )
            } else {
                // In both branches the last timestamp is looked up by the ride's cidForDriver
                // under the CARPOOL package, not by the message target.
                IMServiceUtil.sendQuickMessage(
                    UserManager.getCid(),
                    fallbackSessionId,
                    PackageType.CARPOOL.value,
                    BusinessType.CARPOOL.value,
                    message,
                    8,
                    HashMap<String, String?>(extras),
                    ChatMessageTable.getLastTimestamp(
                        ride.cidForDriver,
                        PackageType.CARPOOL.value
                    ),
                    "",
                    null
                )
            }
        }
    }
}
