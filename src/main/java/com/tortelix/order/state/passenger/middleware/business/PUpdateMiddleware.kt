/*
 * Sends a passenger ride change and turns the result into order-state actions. The incoming action
 * must be a PUpdateAction. The request runs on the IO scheduler, and its callbacks run on the
 * engine's scheduler. On success the returned ride id is dispatched to the store first, and then
 * PUpdateStateAction goes to next. On failure PCancelStateAction goes to next with a
 * LocalServiceError that records the request's parameters.
 */
package com.tortelix.order.state.passenger.middleware.business

import android.text.TextUtils
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.carpool.passenger.ChangeRideInfoResp
import com.tortelix.order.state.RideIdsOtherAction
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.passenger.action.PCancelStateAction
import com.tortelix.order.state.passenger.action.PUpdateAction
import com.tortelix.order.state.passenger.action.PUpdateStateAction
import com.tortelix.order.state.passenger.repository.PStateDataSource
import com.tortelix.order.state.passenger.repository.PStateRepository
import com.tortelix.order.state.passenger.state.POrderState

val pUpdateMiddleware: (dispatcher: (Action) -> Unit, getState: () -> POrderState) -> (next: (Action) -> Unit) -> (action: Action) -> Unit = { dispatch, _ ->
    { next ->
        { action ->
            val repository: PStateDataSource = PStateRepository()
            val mainScheduler = OrderEngine.getInstance().orderConfig.getScheduler()

            // The cast throws ClassCastException for any other action type.
            repository.updateRide(action as PUpdateAction)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(object : StateCallBack<ChangeRideInfoResp>() {
                    override fun onSuccess(response: ChangeRideInfoResp) {
                        // The returned ride id goes through dispatch (the store takes it as its ride
                        // id), as the decline middleware does, ahead of the update state action.
                        var prevRideIds = arrayListOf(response.ride_id)
                        dispatch(RideIdsOtherAction(prevRideIds))
                        // The start and end code types and POI ids are copied from the request, so
                        // the state keeps what the passenger asked for alongside the response.
                        val nextStateAction = PUpdateStateAction(response, action.startCodeType, action.endCodeType, action.startPoiId, action.endPoiId)
                        next(nextStateAction)
                    }

                    override fun onFail(response: ChangeRideInfoResp, e: ServiceException?) {
                        // A failed change is forwarded as a cancel-state action carrying the
                        // response. The error is null when no exception was supplied.
                        val cancelAction = PCancelStateAction(response, toServiceError(action, e))
                        next(cancelAction)
                    }
                })


        }
    }
}

/**
 * The error's ride id falls back to an empty string when rideId is null, while the map below still
 * stores the raw value, which may be null.
 */
private fun toServiceError(action: PUpdateAction, e: ServiceException?): LocalServiceError? {
    return if (null != e) {
        LocalServiceError(
            ServiceErrorType.OrderService, e.exceptionType,
            e.exceptionCode, e.exceptionMsg,
            action.rideId ?: "", "carpool/book/passenger/ride/change",
            HashMap<String, Any?>().apply {
                put("user_cid", action.cid)
                put("ride_id", action.rideId)
                put("start_longitude", action.startLongitude)
                put("start_latitude", action.startLatitude)
                put("start_address", action.startAddress)
                put("start_long_address", action.startLongAddress)
                // The start and end uids are recorded only when they are non-empty.
                if (!TextUtils.isEmpty(action.startUid)) {
                    put("start_uid", action.startUid)
                }
                put("end_longitude", action.endLongitude)
                put("end_latitude", action.endLatitude)
                put("end_address", action.endAddress)
                put("end_long_address", action.endLongAddress)
                if (!TextUtils.isEmpty(action.endUid)) {
                    put("end_uid", action.endUid)
                }
                put("multi_ride", action.multiRide)
                put("person_num", action.personNum)
                // Inner requests record plan_start_time with their own time_type. Other requests
                // record the start-time window and always use time_type "3".
                if (action.inner) {
                    put("plan_start_time", action.planStartTime)
                    put("time_type", action.timeType)
                } else {
                    put("available_start_time_from",
                        action.availableStartTimeFrom)
                    put("available_start_time_to", action.availableStartTimeTo)
                    put("time_type", "3")
                }
                put("person_num_detail", action.personNumDetail)
                // The map type and the POI ids are added only when they are non-null.
                action.mpMapType?.let { put("mp_map_type", it.toInt()) }
                action.startPoiId?.let { put("start_poi_id", it) }
                action.endPoiId?.let { put("end_poi_id", it) }
                put("ride_mix_all", action.rideMixAll)
                put("station_snapshot", action.stationSnapshot)
            },
            e.solmeVan
        )
    } else null
}
