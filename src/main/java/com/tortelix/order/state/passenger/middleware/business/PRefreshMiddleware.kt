/*
 * Turns a passenger refresh request into the next order-state action. The middleware casts the
 * incoming action to PRefreshAction and loads the ride detail on the IO scheduler, with callbacks
 * delivered on the engine's configured scheduler. On success it may correct the pickup point,
 * writes a tracking event, and forwards a state action chosen from the ride's highest status. On
 * failure it forwards PRefreshFailAction with a LocalServiceError. The subscription is handed to
 * the store through dispatch, and the original action is never passed on to next.
 */
package com.tortelix.order.state.passenger.middleware.business

import android.text.TextUtils
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.util.GeoUtils
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.state.DisposeAction
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.passenger.action.PCancelFinishAction
import com.tortelix.order.state.passenger.action.PFinishStateAction
import com.tortelix.order.state.passenger.action.PNewStateAction
import com.tortelix.order.state.passenger.action.POnRideStateAction
import com.tortelix.order.state.passenger.action.PPickUpStateAction
import com.tortelix.order.state.passenger.action.PPreBidStateAction
import com.tortelix.order.state.passenger.action.PRefreshAction
import com.tortelix.order.state.passenger.action.PRefreshFailAction
import com.tortelix.order.state.passenger.repository.PStateDataSource
import com.tortelix.order.state.passenger.repository.PStateRepository
import com.tortelix.order.state.passenger.state.POrderState
import com.google.gson.Gson

/**
 * The action must be a PRefreshAction, or the cast below throws ClassCastException; getState is
 * ignored.
 */
val pRefreshMiddleware: (dispatcher: (Action) -> Unit, getState: () -> POrderState) -> (next: (Action) -> Unit) -> (action: Action) -> Unit = { dispatch, _ ->
    { next ->
        { action ->
            val repository: PStateDataSource = PStateRepository()
            // The network call runs on Schedulers.io(), and onSuccess and onFail then run on this
            // scheduler.
            val mainScheduler = OrderEngine.getInstance().orderConfig.getScheduler()
            val observable = repository.refreshOrder(action as PRefreshAction)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(mainScheduler)
            val disposable = observable.subscribeWith(object : StateCallBack<GetOrderDetailResp>() {
                override fun onSuccess(response: GetOrderDetailResp) {
                    // A missing ride stops here, before the pickup correction, tracking or any
                    // state action.
                    val ride = response.ride ?: throw OrderException("详情返回的实体为null")

                    // This runs before the state is chosen, so the forwarded response already
                    // carries the corrected pickup coordinates, because it holds this same ride
                    // object.
                    fixFromPoiLocation(ride)

                    trackEnterOrderPage(ride)

                    /**
                     * 拿到载客状态，驱动状态机
                     */
                    val maxStatus = getMaxStatus(ride)
                    // For example, with driver_status 30 and passenger_status 20 the maximum is
                    // 30, which selects PPickUpStateAction. A status outside the listed values
                    // forwards nothing.
                    when (maxStatus) {
                        10, 13 -> {
                            // Only the new-order action also carries zhima_pay_status from the
                            // request.
                            val newStateAction = PNewStateAction(response, maxStatus, action.zhima_pay_status)
                            next(newStateAction)
                        }
                        20 -> {
                            val newStateAction = PPreBidStateAction(response, maxStatus)
                            next(newStateAction)
                        }
                        30, 40, 50 -> {
                            val newStateAction = PPickUpStateAction(response, maxStatus)
                            next(newStateAction)
                        }
                        60, 70 -> {
                            val newStateAction = POnRideStateAction(response, maxStatus)
                            next(newStateAction)
                        }
                        80 -> {
                            val newStateAction = PFinishStateAction(response, maxStatus)
                            next(newStateAction)
                        }
                        90, 93 -> {
                            val newStateAction = PCancelFinishAction(response, maxStatus)
                            next(newStateAction)
                        }
                    }
                }

                override fun onFail(response: GetOrderDetailResp, e: ServiceException?) {
                    // The ride id comes from the request, because the failed response may not hold
                    // a usable ride.
                    val receiveErrorAction = PRefreshFailAction(response, (action as PRefreshAction).rideId, toServiceError(action, e))
                    next(receiveErrorAction)
                }

                /**
                 * 根据司机端逆解析定位过来，校正路线
                 */
                fun fixFromPoiLocation(ride: RideEntity) {
                    // Any exception while parsing or converting is swallowed, and the ride keeps
                    // its original from_poi.
                    try {
                        val maxStatus = getMaxStatus(ride)
                        // The correction applies only while the maximum status is from 20 up to
                        // 59, which covers the pre-bid and pickup cases above.
                        if (maxStatus < 20 || maxStatus >= 60) {
                            return
                        }
                        if (TextUtils.isEmpty(ride.driver_inverse_analyse_location_detail)) {
                            return
                        }
                        // The field holds JSON that Gson maps onto LatLng.
                        val latlngFromServer = Gson().fromJson(ride.driver_inverse_analyse_location_detail, LatLng::class.java)
                        ride.from_poi.latLng

                        // A point more than 200 units from the stored pickup, as GeoUtils measures
                        // distance, is ignored.
                        if (GeoUtils.distanceBetween(latlngFromServer, ride.from_poi.newGetDDLatLng()) > 200.0) {
                            return
                        }

                        // The stored pickup is overwritten in converted coordinates, with fromType
                        // set to 2 for a Tencent origin and to 1 otherwise.
                        val latlng = latlngFromServer.getBDLatLng()
                        with(ride.from_poi) {
                            latitude = latlng.lat.toString()
                            longitude = latlng.lng.toString()

                            if (latlngFromServer.origin == TYPE.TENCENT)
                                fromType = 2
                            else
                                fromType = 1
                        }
                    } catch (e: Exception) {
                    }
                }
            })

            // The store receives the subscription through DisposeAction, so the request can be
            // cancelled from outside this closure.
            dispatch(DisposeAction(disposable))
        }
    }
}

/**
 * This returns the larger of driver_status and passenger_status. For example, 80 and 93 give 93,
 * which is a cancel-finish status.
 */
fun getMaxStatus(rideEntity: RideEntity): Int {
    return rideEntity.driver_status.coerceAtLeast(rideEntity.passenger_status)
}

fun trackEnterOrderPage(rideEntity: RideEntity) {
    val data = HashMap<String, Any>()
    data["order_id"] = rideEntity.id
    data["status_p"] = rideEntity.passenger_status
    data["status_d"] = rideEntity.driver_status
    // The event records the order id together with both raw statuses, not the maximum.
    OrderEngine.getInstance().writeTracker("ckd_service_sfc_passenger_enterOrderPage", data)
}

/**
 * This returns null when no exception is given, so PRefreshFailAction may carry no error.
 * Otherwise it records the detail endpoint path and the request's user, ride and pre-bid driver
 * ids.
 */
private fun toServiceError(action: PRefreshAction, e: ServiceException?): LocalServiceError? {
    return if (null != e) {
        LocalServiceError(
            ServiceErrorType.OrderService, e.exceptionType,
            e.exceptionCode, e.exceptionMsg,
            action.rideId, "carpool/book/passenger/ride/detail",
            HashMap<String, Any?>().apply {
                put("user_cid", action.userCid)
                put("ride_id", action.rideId)
                put("pre_bid_driver_cid", action.preBidDriverCid)
            },
            e.solmeVan
        )
    } else null
}
