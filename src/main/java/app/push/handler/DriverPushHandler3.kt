/*
 * Reacts to driver-section pushes both when they arrive and when they are tapped. On arrival, the
 * verification-state types 124 and 134 broadcast a DriverVerifyStateChangeEvent and then fetch the
 * user's base info asynchronously, saving it through UserManager. On tap, every push first
 * switches the home screen to the driver tab. Then, if a context is available, 124/134 open
 * verification and 501 opens the order info screen; other types get only the tab switch. Pop-up UI
 * is allowed for every push.
 */
package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.common.util.HomeTabUtil
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.login.entity.UserInfo
import com.belralor.booking.me.activity.DriverOrderInfoActivity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.DriverVerifyStateChangeEvent
import com.belralor.booking.tab.model.TabNameEnum
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.VerifyUtil
import app.report.AppLogger
import java.util.HashMap

/**
 * 司机板块的推送处理类
 * 124	司机板块-资格认证状态变更
 * 134	车主端-车辆认证状态变更
 * 501	司机板块-订单详情提醒
 */
class DriverPushHandler3 : BasePushClass() {
    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
        val pushType = pushEntity.pushType
        when (pushType) {
            124, 134 -> {
                EventBusHelper.post(DriverVerifyStateChangeEvent())
                // The event is posted before the network refresh starts, so listeners hear of the
                // change before any updated user info is saved; the saved info changes only later,
                // in the callback.
                refreshUserInfo()
            }

            else -> {}
        }
    }

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        // The tab switch runs before the null-context check, so the driver tab is selected even
        // when nothing can be opened.
        HomeTabUtil.handleHomeTab(TabNameEnum.DRIVER)
        val context = context ?: return
        val pushType = pushEntity.pushType
        when (pushType) {
            134, 124 -> {
                VerifyUtil.startVerifyIfAllowed(context, 0)
            }

            501 -> {
                DriverOrderInfoActivity.start(context)
            }

            else -> {
            }
        }
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }

    /**
     * Requests user/base/info/base with the current cid as usercid and saves the result only when
     * both the response and its userinfo are non-null. It is public, so callers outside the push
     * path can use it too.
     */
    fun refreshUserInfo() {
        val params: MutableMap<String, String> = HashMap()
        params["usercid"] = UserManager.getCid()
        ChannelHelper.getInstance().getAsync("user/base/info/base", params,
            object : NetClient.ResultCallback<UserInfo>() {
                override fun onResponse(response: UserInfo?) {
                    if (response != null && response.userinfo != null) {
                        AppLogger.log(
                            this@DriverPushHandler3.tag,
                            "saveUserInfo: class Name = " + javaClass.simpleName + "; userinfo = " +
                                (if (response.userinfo != null) GsonUtil.toJson(response.userinfo) else "null")
                        )
//                        保存
                        UserManager.saveUserInfo(response.userinfo)
                    }
                }

                // Network errors and failed responses are ignored, so the previously saved user
                // info stays as it was and nothing is raised.
                override fun onNetError(e: Exception) {

                }

                override fun onFail(baseEntity: BaseEntity) {

                }
            })
    }
}
