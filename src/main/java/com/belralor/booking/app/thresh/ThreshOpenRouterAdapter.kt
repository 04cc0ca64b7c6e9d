/*
 * Opens Thresh URLs as pages, first switching the home tab when asked. An Int businessLine param
 * from 10000 to 10003 selects the passenger, driver, message or profile tab through HomeTabUtil.
 * ThreshPageRouter then routes the URL with the given request code, params, flag and jump style.
 */
package com.belralor.booking.app.thresh

import androidx.fragment.app.FragmentActivity
import callback.ResultCallback
import com.belralor.booking.common.util.HomeTabUtil
import com.belralor.booking.tab.model.TabNameEnum
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.business.IOpenRouterAdapter

class ThreshOpenRouterAdapter : IOpenRouterAdapter {
    companion object {
        const val PASSENGER_BUSINESS_LINE = 10000;//乘客行程
        const val DRIVER_BUSINESS_LINE =
            10001;//顺路拼车
        const val MESSAGE_BUSINESS_LINE = 10002;//消息列表
        const val PROFILE_BUSINESS_LINE = 10003;//我的页面
    }

    override fun openActivity(
        didaThreshContainer: DidaThreshContainer,
        url: String,
        requestCode: Int,
        flag: Int,
        params: HashMap<String, Any>?,
        jumpStyle: Int,
        callback: ResultCallback?
    ) {
        // The tab switch runs before the page route.
        switchTab(params)
        val hostActivity: FragmentActivity = didaThreshContainer.getHostActivity()
        ThreshPageRouter.router(hostActivity,
            url,
            requestCode,
            params, flag, jumpStyle)
    }

    fun switchTab(params: HashMap<String, Any>?) {
        var businessLine = -1
        // Only an Int businessLine counts. Example: 10001 selects the driver tab, while a missing
        // or unknown value leaves the tab as it is.
        if (null != params && params.get("businessLine") is Int) {
            businessLine = params.get("businessLine") as Int
        }

        if (businessLine < -1) {
            return
        }

        val tabName = when (businessLine) {
            PASSENGER_BUSINESS_LINE -> TabNameEnum.PASSENGER
            DRIVER_BUSINESS_LINE -> TabNameEnum.DRIVER
            MESSAGE_BUSINESS_LINE -> TabNameEnum.MESSAGE
            PROFILE_BUSINESS_LINE -> TabNameEnum.PROFILE
            else -> null
        }
        if (tabName == null) {
            return
        }
        HomeTabUtil.handleHomeTab(tabName)
    }
}
