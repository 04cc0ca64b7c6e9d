/*
 * Intercepts the driver's pick-up change, sends the new track to the server and passes the
 * server's answer down the chain as a DChangePickUpDispatchAction. It has the same curried
 * dispatch, next, action shape as the cancel-ride middleware. Unrelated actions are forwarded
 * untouched, and the request action itself is not forwarded. The ride id is read from the current
 * state before the request starts, so a failure error refers to the ride that was current when the
 * change was sent.
 */
package com.tortelix.order.state.driver.middleware.business

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.driver.RideDetailRepository
import com.tortelix.order.service.logic.param.carpool.driver.ChangeDriverTrackParam
import com.tortelix.order.service.logic.repository.carpool.driver.IRideDetailRepository
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.driver.action.DChangePickUpAction
import com.tortelix.order.state.driver.action.DChangePickUpDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import io.reactivex.schedulers.Schedulers
import app.numfmt.LocationConverter

// Handles DChangePickUpAction by sending the new driver track to the server; other actions pass through.
val dChangePickUpMiddleware: (dispatch: (Action) -> Unit, state: () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch, state ->
    { next ->
        { action ->
            when (action) {
                is DChangePickUpAction -> changeDriverTrack(state, action, dispatch, next)
                else -> next(action)
            }
        }
    }
}

/**
 * Like the cancel-ride builder, this yields null without an exception; rideId is passed in
 * separately because the track params hold only the user id and track JSON.
 */
private fun buildChangePickUpError(rideId: String, params: ChangeDriverTrackParam, exception: ServiceException?): LocalServiceError? {
    return exception?.let {
        val longitude: String
        val latitude: String
        if (LocationConverter.convertToBdLocation() != null) {
            longitude = LocationConverter.convertToBdLocation().lng.toString()
            latitude = LocationConverter.convertToBdLocation().lat.toString()
        } else {
            // A missing location gives empty coordinate strings, so both keys are always present
            // in the extras.
            longitude = ""
            latitude = ""
        }
        val extras = hashMapOf("user_cid" to params.userCid,
                "track_json" to params.trackJson,
                "center_longitude" to longitude,
                "center_latitude" to latitude)
        return LocalServiceError(ServiceErrorType.OrderService, it.exceptionType, it.exceptionCode, it.exceptionMsg,
                rideId, "carpool/sustain/driver/track",
                extras, it.solmeVan)
    }
}

private fun changeDriverTrack(state: () -> DOrderState, action: DChangePickUpAction,
                              dispatch: (Action) -> Unit, next: (Action) -> Unit) {
    val repository: IRideDetailRepository = RideDetailRepository()
    val scheduler = OrderEngine.getInstance().orderConfig.scheduler
    // Only the user id and track JSON from the action are sent; the ride id is not part of the
    // request.
    val params = ChangeDriverTrackParam(action.userCid, action.trackJson)
    // Uses getRideId with index 0 on the status state; if any step of this chain yields null, the
    // empty string is used, so the error can still be built.
    val rideId = state()?.toStatusState()?.getRideId(0) ?: ""
    // The request runs on the IO pool, and results come back on the engine's configured scheduler
    // before next is called.
    repository.changeDriverTrack(params)
            .subscribeOn(Schedulers.io())
            .observeOn(scheduler)
            .subscribe(object : StateCallBack<BaseEntity>({ true }) {
                override fun onSuccess(response: BaseEntity) {
                    next(DChangePickUpDispatchAction(response))
                }

                override fun onFail(response: BaseEntity, exception: ServiceException?) {
                    // Success passes the response alone; failure adds the error, which is still
                    // null when no exception was supplied.
                    next(DChangePickUpDispatchAction(response, buildChangePickUpError(rideId, params, exception)))
                }
            })
}
