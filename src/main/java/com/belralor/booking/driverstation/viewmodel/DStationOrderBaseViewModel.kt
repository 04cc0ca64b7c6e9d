/*
 * Sends a driver-side status change for a station ride through StationChangeStatusCase and reports
 * the outcome once through resultEvent. Success posts the returned entity and failure posts null,
 * so a null success cannot be told apart from a failure.
 */
package com.belralor.booking.driverstation.viewmodel

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack
import com.tortelix.order.service.logic.interactor.carpool.driver.StationChangeStatusCase
import com.tortelix.order.service.logic.param.carpool.driverstation.OrderStatusChangeParams
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.util.SingleLiveEvent

import com.belralor.booking.me.controller.UserManager

/**
 * @description 服务于开车车站订单的ViewModel
 */
class DStationOrderBaseViewModel : BaseViewModel() {

    private val changeStatusCase: StationChangeStatusCase = StationChangeStatusCase()

    /**
     * 订单状态变更结果
     */
    val resultEvent = SingleLiveEvent<BaseEntity?>()

    override fun onCleared() {
        // Releases the use case when the view model is cleared.
        changeStatusCase.dispose()
        super.onCleared()
    }

    /**
     * 订单状态变更
     */
    fun changeOrderStatus(rideId: String, routeId: String, status: Int) {
        val params = OrderStatusChangeParams()
        // The current user's cid identifies who requests the change.
        params.userCid = UserManager.getCid()
        params.stationRideId = rideId
        params.stationRouteId = routeId
        params.status = status
        //司机类型
        params.role = 2

        // The result comes back through this callback; postValue lets it be delivered from a
        // background thread.
        changeStatusCase.execute(params, object : DefaultCallBack<BaseEntity>() {
            override fun success(data: BaseEntity?) {
                resultEvent.postValue(data)
            }

            override fun failure() {
                // Observers treat null as the failure signal.
                resultEvent.postValue(null)
            }
        })
    }

}
