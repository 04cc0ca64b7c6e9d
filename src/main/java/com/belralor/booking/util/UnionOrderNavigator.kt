/*
 * Asks the server for an aggregated ride's status, then routes to a page on whichever activity is
 * current when the reply comes back. Navigation happens only inside the async callback, and
 * failures only raise a toast.
 */
package com.belralor.booking.util

import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.app.thresh.ThreshPageRouter
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.entity.SimpleUniOrderDetailResp
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper

/** 聚合出行订单导航工具 按订单状态跳转：<200进雷达页，>=200进订单详情页 */
object UnionOrderNavigator {

    fun openOrderDetail(
        rideId: String,
        backToHome: Boolean = false,
        autoPay: Boolean = false,
        flag: Int = 0
    ) {
        val map = hashMapOf<String, String>()
        map["rideId"] = rideId
        // The ride id is the only request parameter; all routing waits for this call to finish.
        ChannelHelper.getInstance().getAsync(
            "uniride/order/detail",
            map,
            object : NetClient.ResultCallback<SimpleUniOrderDetailResp>() {
                override fun onResponse(response: SimpleUniOrderDetailResp?) {
                    // If no activity is in front when the reply arrives, nothing opens and no
                    // toast shows.
                    val activity = DiDaApplicationLike.getCurrentActivity() ?: return
                    // A null response or missing data counts as status 0 and opens the radar page.
                    // For example, 150 opens the radar page, while 200 or more opens the detail
                    // page.
                    val status = response?.data?.status ?: 0
                    if (status < 200) {
                        val params = hashMapOf<String, Any>()
                        params["rideId"] = rideId
                        ThreshPageRouter.openPage(
                            activity,
                            "uni://DDAggregationRadarPage",
                            0,
                            params,
                            flag
                        )
                    } else {
                        val params = hashMapOf<String, Any>()
                        params["rideId"] = rideId
                        // backToHome is sent as an Int 1 or 0, but autoPay is sent as a Boolean.
                        params["go_back_home"] = if (backToHome) 1 else 0
                        params["showPayView"] = autoPay
                        ThreshPageRouter.openPage(
                            activity,
                            "uni://JuhePassengerOrderDetailPage",
                            0,
                            params,
                            flag
                        )
                    }
                }

                override fun onFail(baseEntity: BaseEntity?) {
                    // Both the server-failure path and the network-error path show the same
                    // message after the base handler runs.
                    super.onFail(baseEntity)
                    ToastUtil.showToastText("获取订单信息失败")
                }

                override fun onNetError(e: Exception?) {
                    super.onNetError(e)
                    ToastUtil.showToastText("获取订单信息失败")
                }
            }
        )
    }
}
