/*
 * Backs the passenger screen of a station carpool ride: it loads the ride detail, cancels the
 * station order and changes its status. Each result reaches the UI through a one-shot live event.
 * Every request runs asynchronously and reports through its own callback, which writes into the
 * matching event and attaches the current user's cid. The setters let a caller swap in its own
 * event objects, and observers must then watch the swapped-in instance.
 */
package com.belralor.booking.passenger.viewmodel

import app.net.NetClient
import app.net.RestNetClient
import com.belralor.booking.me.controller.UserManager
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.logic.interactor.callback.CaseCallBack
import com.tortelix.order.service.logic.interactor.carpool.driver.StationCancelOrderCase
import com.tortelix.order.service.logic.interactor.carpool.driver.StationChangeStatusCase
import com.tortelix.order.service.logic.param.carpool.driverstation.CancelStationOrderParams
import com.tortelix.order.service.logic.param.carpool.driverstation.OrderStatusChangeParams
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.entity.StationRideDetailEntity
import com.belralor.booking.entity.StationRideEntity
import com.belralor.booking.util.SingleLiveEvent

/**
 * 特惠拼车
 */
class CheapCarpoolViewModel : BaseViewModel() {
    /**
     * Declared var so a setter can replace it; observers still attached to the previous event get
     * no later results.
     */
    private var rideDetailLiveData = SingleLiveEvent<StationRideEntity>()
    private var cancelResultLiveData = SingleLiveEvent<BaseEntity>()
    private var statusChangeLiveData = SingleLiveEvent<BaseEntity>()
    private val statusChangeCase = StationChangeStatusCase()
    private val cancelOrderCase = StationCancelOrderCase()

    fun getRideDetailLiveData(): SingleLiveEvent<StationRideEntity> {
        return rideDetailLiveData
    }

    fun getCancelResultLiveData(): SingleLiveEvent<BaseEntity> {
        return cancelResultLiveData
    }

    fun getStatusChangeLiveData(): SingleLiveEvent<BaseEntity> {
        return statusChangeLiveData
    }

    fun setRideDetailLiveData(liveEvent: SingleLiveEvent<StationRideEntity>) {
        rideDetailLiveData = liveEvent
    }

    fun setCancelResultLiveData(liveEvent: SingleLiveEvent<BaseEntity>) {
        cancelResultLiveData = liveEvent
    }

    fun setStatusChangeLiveData(liveEvent: SingleLiveEvent<BaseEntity>) {
        statusChangeLiveData = liveEvent
    }

    /**
     * 通过stationrideid获取车站订单详情
     */
    fun fetchRideDetail(rideId: String) {
        // The detail endpoint is queried with the user's cid and the station ride id.
        val params: MutableMap<String, String> = HashMap()
        params["user_cid"] = UserManager.getCid()
        params["station_ride_id"] = rideId
        RestNetClient.getInstance().getAsync("carpool/odt-station/passenger/ride/detail", params, object : NetClient.ApiCallback<StationRideDetailEntity?>() {
            override fun onResponse(result: StationRideDetailEntity?) {
                // Only a non-null successful response emits, and it is assigned directly rather
                // than posted. Failures and network errors go only to the base callback, so
                // observers receive no event for them.
                if (result != null && result.isSuccess) {
                    rideDetailLiveData.value = result.ride
                }
            }

            override fun onFail(result: BaseEntity?) {
                super.onFail(result)
            }

            override fun onNetError(e: Exception?) {
                super.onNetError(e)
            }
        })
    }

    /**
     * 取消订单
     */
    fun cancelStationOrder(stationId: String) {
        val params = CancelStationOrderParams(UserManager.getCid(), 1, stationId)
        cancelOrderCase.execute(params, object : CaseCallBack<BaseEntity> {
            override fun onSuccess(t: BaseEntity?) {
                // Success and business failure both post the response entity, so observers tell
                // them apart by its contents.
                cancelResultLiveData.postValue(t)
            }

            override fun onFail(t: BaseEntity?) {
                cancelResultLiveData.postValue(t)
            }

            override fun onError(e: Throwable?) {
                // null is posted only when execution throws, marking an error with no response
                // entity.
                cancelResultLiveData.postValue(null)
            }
        })
    }

    /**
     * 状态切换
     */
    fun changeOrderStatus(rideId: String, routeId: String, status: Int) {
        val params = OrderStatusChangeParams()
        params.userCid = UserManager.getCid()
        params.stationRideId = rideId
        params.stationRouteId = routeId
        params.status = status
        // The role is always 1 here; the ride id, route id and status are passed through
        // unchanged.
        params.role = 1
        statusChangeCase.execute(params, object : CaseCallBack<BaseEntity> {
            override fun onSuccess(t: BaseEntity?) {
                // Reports the same way as cancelStationOrder: success and failure post the entity,
                // and a thrown error posts null.
                statusChangeLiveData.postValue(t)
            }

            override fun onFail(t: BaseEntity?) {
                statusChangeLiveData.postValue(t)
            }

            override fun onError(e: Throwable?) {
                statusChangeLiveData.postValue(null)
            }
        })
    }


}
