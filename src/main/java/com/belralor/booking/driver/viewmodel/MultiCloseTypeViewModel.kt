/*
 * Fetches the driver's auto-bidding configuration for a start and end city and publishes two
 * results as LiveData for observers. loadBiddingConfig sends an async GET only for a logged-in
 * user. The callback maps the response to the close-type flag and the coupon gray value. Each of
 * the three failure callbacks posts false and 0 so observers still get a value.
 */
package com.belralor.booking.driver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.entity.MultiCloseEntity
import app.net.NetClient
import app.net.RestNetClient
import com.belralor.booking.me.controller.UserManager

class MultiCloseTypeViewModel : BaseViewModel() {

    // 拼乘关闭是否可用
    var closeTypeEnabled = MutableLiveData<Boolean?>()

    // 减免券开关
    var driverCouponGray = MutableLiveData<Int?>()

    /**
     * 加载司机抢单配置
     */
    fun loadBiddingConfig(startId: Int, endId: Int) {
        // When not logged in it returns without posting, so both LiveData keep their previous
        // values, which start as null.
        if (!UserManager.isLoggedIn()) {
            return
        }
        val params: MutableMap<String, String> = HashMap()
        params["userCid"] = UserManager.getCid()
        // City ids are sent as decimal strings, e.g. 310 becomes "310".
        params["startCityId"] = startId.toString() + ""
        params["endCityId"] = endId.toString() + ""
        RestNetClient.getInstance()
            .getAsync("carpoolroute/driver/autoBidding/config", params, object : NetClient.ApiCallback<MultiCloseEntity?>() {
                override fun onResponse(response: MultiCloseEntity?) {
                    // A null or unsuccessful response posts nothing, unlike the failure callbacks.
                    if (response != null && response.isSuccess()) {
                        // A rideTypeShow of 0 enables the close type, and any other value, e.g. 1,
                        // disables it.
                        if (response.getRideTypeShow() == 0) {
                            // postValue can be called from any thread and delivers the value on
                            // the main thread.
                            closeTypeEnabled.postValue(true)
                        } else {
                            closeTypeEnabled.postValue(false)
                        }
                        driverCouponGray.postValue(response.getDriver_coupon_gray())
                    }
                }

                override fun onFail(errorEntity: BaseEntity?) {
                    // The superclass handling runs first, then the same fallback values as the
                    // other failure paths.
                    super.onFail(errorEntity)
                    closeTypeEnabled.postValue(false)
                    driverCouponGray.postValue(0)
                }

                override fun onDefaultFail() {
                    super.onDefaultFail()
                    closeTypeEnabled.postValue(false)
                    driverCouponGray.postValue(0)
                }

                override fun onNetError(e: Exception?) {
                    super.onNetError(e)
                    closeTypeEnabled.postValue(false)
                    driverCouponGray.postValue(0)
                }
            })
    }
}
