/*
 * Sends a passenger ride request through the repository on an IO thread and handles the reply on
 * the engine's scheduler, forwarding a PCreateStateAction to next. A successful reply first
 * dispatches the new ride id as a one-element RideIdsAction and then a PRefreshAction for that
 * ride. After that, the state action is forwarded with the request's POI and code-type fields
 * copied onto it. A failure forwards a state action built from the reply with fixed defaults, plus
 * a LocalServiceError that records the booking path and every request parameter.
 */
package com.tortelix.order.state.passenger.middleware.business

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.tortelix.order.state.RideIdsAction
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.passenger.action.PCreateAction
import com.tortelix.order.state.passenger.action.PCreateStateAction
import com.tortelix.order.state.passenger.action.PRefreshAction
import com.tortelix.order.state.passenger.repository.PStateDataSource
import com.tortelix.order.state.passenger.repository.PStateRepository
import com.tortelix.order.state.passenger.state.POrderState

val pCreateMiddleware: (dispatch: (Action) -> Unit, getState: () -> POrderState) -> (next: (Action) -> Unit) -> (Action) -> Unit = { dispatch, _ ->
    { next ->
        { action ->
            val repository : PStateDataSource = PStateRepository()
            val scheduler = OrderEngine.instance.orderConfig.scheduler
            // A new repository is created for each action, and the request is built from the
            // action after casting it to PCreateAction.
            val single = repository.requestRide((action as PCreateAction))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(scheduler)

            // responses with code 1523 are handed to the callback's predicate
            single.subscribe(object : StateCallBack<RequestRideResp>({ requestRideResp -> requestRideResp.code == 1523 }){
                override fun onFail(response: RequestRideResp, exception: ServiceException?) {
                    // The four numeric arguments are set to -1 and the two text arguments to empty
                    // strings. The error is null when the callback supplies no exception.
                    next(PCreateStateAction(response, -1,-1,-1,-1,"","", createLocalServiceError(action, exception)))
                }

                override fun onSuccess(response: RequestRideResp) {
                    var ids : ArrayList<String> = ArrayList()
                    // RideIdsAction takes a list, so the reply's single ride id is wrapped in one,
                    // and the list holds exactly one id.
                    ids.add(response.ride.id)
                    dispatch(RideIdsAction(ids))
                    // The refresh passes null in the driver position and takes zhima_pay_status
                    // from the reply's ride.
                    dispatch(PRefreshAction(action.userCid, response.ride.id, null, response.ride.zhima_pay_status))
                    // The POI source types, code types and POI ids come from the request action,
                    // not the reply. They are set with apply before next receives the action.
                    next(PCreateStateAction(response).apply {
                        startCodeType = action.startCodeType
                        endCodeType = action.endCodeType
                        startPoiFromType = action.startPoiFromType
                        endPoiFromType = action.endPoiFromType
                        startUid = action.startPoiId
                        endUid = action.endPoiId
                    })
                }

            })
            Unit
        }
    }
}

private fun createLocalServiceError(action: PCreateAction, e: ServiceException?): LocalServiceError? {
    var error : LocalServiceError? = null
    if (e != null) {
        // Values are typed Any? so that nullable request fields are stored as null entries instead
        // of being skipped.
        val urlParams:HashMap<String, Any?>? = HashMap()
        with(action) {
            urlParams?.put("user_cid", userCid)
            urlParams?.put("price", price)
            urlParams?.put("tip_price", tipPrice)
            urlParams?.put("ride_type", rideType)
            urlParams?.put("multi_ride", multiRide)
            urlParams?.put("person_num", personNum)
            urlParams?.put("time_type", timeType)
            urlParams?.put("pay_highway_fee", payHighwayFee)
            urlParams?.put("initiator_comment", initiatorComment)
            urlParams?.put("start_longitude", startLongitude)
            urlParams?.put("start_latitude", startLatitude)
            urlParams?.put("start_address", startAddress)
            urlParams?.put("start_long_address", startLongAddress)
            urlParams?.put("end_longitude", endLongitude)
            urlParams?.put("end_latitude", endLatitude)
            urlParams?.put("end_address", endAddress)
            urlParams?.put("end_long_address", endLongAddress)
            urlParams?.put("baidu_start_uid", baiduStartUid)
            urlParams?.put("baidu_end_uid", baiduEndUid)
            urlParams?.put("plan_start_time", planStartTime)
            urlParams?.put("available_start_time_from", availableStartTimeFrom)
            urlParams?.put("available_start_time_to", availableStartTimeTo)
            urlParams?.put("single_ride", singleRide)
            urlParams?.put("start_baidu_area_name", startBaiduAreaName)
            urlParams?.put("end_baidu_area_name", endBaiduAreaName)
            urlParams?.put("start_baidu_city_id", startBaiduCityId)
            urlParams?.put("end_baidu_city_id", endBaiduCityId)
            urlParams?.put("time_scale_mins", timeScaleMinS)
            urlParams?.put("person_num_detail", personNumDetail)
            urlParams?.put("ride_sub_type", rideSubType)
            urlParams?.put("zhima_pay_status", zhiMaPayStatus)
            urlParams?.put("help_ride", helpRide)
            urlParams?.put("passenger_phone", passengerPhone)
            urlParams?.put("eco_ride_type", ecoRideType)
            urlParams?.put("eco_price", ecoPrice)
        }
        // No ride id from the action is passed here, unlike the confirm path. The full parameter
        // map is attached together with the booking path.
        error = LocalServiceError(ServiceErrorType.OrderService, e.exceptionType, e.exceptionCode, e.exceptionMsg,"","carpool/book/passenger/new",urlParams!!, e.solmeVan)
    }
    return error
}
