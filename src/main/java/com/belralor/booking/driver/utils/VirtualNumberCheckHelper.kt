/*
 * Decides whether a virtual-number certification dialog should be shown for a page, and reports
 * the answer through ResultCallback. checkVirtualNumber picks a rule for each PageType. The home
 * page always answers false. The order page asks the server only when isVirtualCheckExpired says a
 * day has passed. The phone-change page asks every time. requestVirtualCertify sends the user's
 * cid to the certify endpoint, and CheckCallback turns the reply into a boolean. When it answers
 * true, it stores the current time under a per-page preferences key, and the order page's one-day
 * limit later reads that key.
 */
package com.belralor.booking.driver.utils

import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.friend.entity.CheckVirtualCertifyEntity
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import storage2.UserPrefs

/**
 * 虚拟来电校验帮助类
 */
class VirtualNumberCheckHelper {


    /**
     * Each page carries an integer value, and fromValue maps it back; fromValue returns null when
     * no page has that value, so fromValue(4) is null.
     */
    enum class PageType(val value: Int) {
        DRIVER_HOME_PAGE(1),
        DRIVER_ORDER_PAGE(2),
        MODIFY_PHONE_PAGE(3);

        companion object {
            fun fromValue(value: Int): PageType? {
                return values().find { it.value == value }
            }
        }
    }

    interface ResultCallback {
        fun onResult(isNeedShowDialog: Boolean)
    }

    fun checkVirtualNumber(pageType: PageType, callback: ResultCallback) {
        when (pageType) {
            PageType.DRIVER_HOME_PAGE -> {
                callback.onResult(false)
            }

            PageType.DRIVER_ORDER_PAGE -> {
                //跟进车主订单
                if (isVirtualCheckExpired("sp_driver_detail_virtual_number_check")) {
                    requestVirtualCertify(pageType, callback)
                } else {
                    callback.onResult(false)
                }
            }

            PageType.MODIFY_PHONE_PAGE -> {
                //修改手机号每次都校验
                requestVirtualCertify(pageType, callback)
            }

            else -> callback.onResult(false)
        }
    }

    /**
     * Answers false at once, with no request, when the user has no cid; otherwise the callback is
     * handed to CheckCallback and runs only when the network reply arrives.
     */
    fun requestVirtualCertify(pageType: PageType, callback: ResultCallback) {
        val userCid = UserManager.getCid()
        if (userCid.isNullOrEmpty()) {
            callback.onResult(false)
            return
        }
        val paramsMap: MutableMap<String, String> = HashMap()
        paramsMap["user_cid"] = userCid
        paramsMap["source_cid"] = "carpool"
        ChannelHelper.getInstance()
            .request("user/base/checkVirtualCertify", paramsMap, CheckCallback(callback, pageType))
    }

    /**
     * 距上次校验满一天后需要重新校验
     */
    fun isVirtualCheckExpired(key: String): Boolean {
        // A missing key reads as 0, so a first check is always expired. Example: a stored time of
        // 1,000 and a current time of 86,401,000 differ by exactly 86,400,000 ms, one day, which
        // counts as expired.
        val checkTime = UserPrefs.getInstance().getLong(key, 0L)
        if (System.currentTimeMillis() - checkTime >= 86400000L) {
            return true
        }
        return false
    }

    class CheckCallback(val callback: ResultCallback, val pageType: PageType) :
        NetClient.ResponseCallback<CheckVirtualCertifyEntity>() {

        /**
         * Any failure reported here answers false, so a failed check does not show the dialog.
         */
        override fun onFail(baseEntity: BaseEntity) {
            super.onFail(baseEntity)
            callback.onResult(false)
        }

        override fun onResponse(response: CheckVirtualCertifyEntity?) {
            if (response?.isSuccess == true) {
                //开关 2关闭
                if (response.openSwitch == 2) {
                    callback.onResult(false)
                    return
                }
                // With the switch on, only status 0 or 2 answers true; every other status, an
                // unsuccessful reply or a null response answers false.
                when (response.status) {
                    0,
                    2 -> {
                        callback.onResult(true)
                        // The timestamp is saved after the callback has run, and only for the two
                        // driver pages; the phone-change page records nothing, which fits its
                        // check-every-time rule.
                        when (pageType) {
                            PageType.DRIVER_HOME_PAGE -> {
                                UserPrefs.getInstance()
                                    .putLong(
                                        "sp_driver_home_virtual_number_check",
                                        System.currentTimeMillis()
                                    )
                            }

                            PageType.DRIVER_ORDER_PAGE -> {
                                UserPrefs.getInstance()
                                    .putLong(
                                        "sp_driver_detail_virtual_number_check",
                                        System.currentTimeMillis()
                                    )
                            }

                            else -> {}
                        }
                    }

                    else -> callback.onResult(false)
                }
            } else
                callback.onResult(false)
        }
    }
}
