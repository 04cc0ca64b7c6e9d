/*
 * Handles user-info pushes. Types 124 and 134 post a RefreshEvent and then reload the user's base
 * info from the server, and a tap on them shows the driver verification result. A tap on type 501
 * opens DriverOrderInfoActivity, though its arrival triggers nothing. fetchUserInfo is
 * asynchronous, so the refresh event goes out before the new info is merged into UserManager, and
 * the pop-up is always allowed unless PatchProxy supplies the answer.
 */
package app.push.handler

import app.chat.model.RefreshEvent
import com.belralor.booking.me.controller.UserManager
import app.net.NetClient
import app.net.RestNetClient
import app.push.BusDispatcher
import app.util2.DriverVerifyHelper
import app.util2.JsonUtils
import app.xlog.AppLogger
import com.tortelix.imservice.logic.business.push.PushEntity
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.login.entity.UserInfo
import com.belralor.booking.me.activity.DriverOrderInfoActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * 用户信息推送处理
 */
class UserInfoPushHandler : BasePushClass() {

    /**
     * Requests user/base/info/base with the current cid. When the response holds a userinfo, it
     * logs it as JSON and merges it into the stored user through UserManager. A failed request or
     * a response without userinfo leaves the saved info as it was.
     */
    private fun fetchUserInfo() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 434, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            val params = hashMapOf<String, String>()
            params["usercid"] = UserManager.getCid()
            RestNetClient.getInstance().getAsync(
                "user/base/info/base", params,
                object : NetClient.ApiCallback<UserInfo>() {
                    override fun onResponse(response: UserInfo?) {
                        if (!PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 435, arrayOf(UserInfo::class.java), Void.TYPE).isSupported && response?.userinfo != null) {
                            // Here javaClass is the anonymous callback's class, not the handler's,
                            // so the log shows that class name.
                            AppLogger.infoTagged(this@UserInfoPushHandler.tag, "saveUserInfo: class Name = ${javaClass.simpleName}; userinfo = ${if (response.userinfo != null) JsonUtils.toJson(response.userinfo) else "null"}")
                            UserManager.mergeAndSaveUserInfo(response.userinfo)
                        }
                    }

                    override fun onNetError(e: Exception) {
                        if (!PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 436, arrayOf(Exception::class.java), Void.TYPE).isSupported) {
                        }
                    }

                    override fun onFail(baseEntity: BaseEntity) {
                        if (!PatchProxy.proxy(arrayOf(baseEntity), this, changeQuickRedirect, false, 437, arrayOf(BaseEntity::class.java), Void.TYPE).isSupported) {
                        }
                    }
                })
        }
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        if (!PatchProxy.proxy(arrayOf(pushEntity), this, changeQuickRedirect, false, 431, arrayOf(PushEntity::class.java), Void.TYPE).isSupported) {
            val pushType = pushEntity.pushType
            // Other types, 501 included, do nothing on arrival.
            if (pushType == 124 || pushType == 134) {
                BusDispatcher.postToBus(RefreshEvent())
                fetchUserInfo()
            }
        }
    }

    override fun sendClickEvent(pushEntity: PushEntity, clickType: Int) {
        if (!PatchProxy.proxy(arrayOf(pushEntity, Integer.valueOf(clickType)), this, changeQuickRedirect, false, 432, arrayOf(PushEntity::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            val context = context
            // A missing context drops the tap.
            if (context != null) {
                val pushType = pushEntity.pushType
                // 124 and 134 show the verification result with argument 0, 501 opens the driver
                // order info, and any other type does nothing.
                if (pushType != 124 && pushType != 134) {
                    if (pushType == 501) {
                        DriverOrderInfoActivity.start(context)
                    }
                } else {
                    DriverVerifyHelper.showVerifyResultForUser(context, 0)
                }
            }
        }
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(pushEntity), this, changeQuickRedirect, false, 433, arrayOf(PushEntity::class.java), Boolean::class.javaPrimitiveType)
        return if (result.isSupported) result.result as Boolean else true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
