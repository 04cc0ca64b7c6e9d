/*
 * Intercepts three driver status actions (driving start, arrived at start, arrived at end) and
 * sends each one's params to the ride status endpoint on an IO thread. It then passes a matching
 * dispatch action carrying the response to next. All other actions pass to next unchanged.
 * updateRideStatus runs the request, dispatchStatusAction maps the original action type to its
 * result action, and updateRideError builds the error record on failure.
 */
package com.tortelix.order.state.driver.middleware.business

import app.numfmt.LocationConverter
import io.reactivex.schedulers.Schedulers
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.UpdateOrderStatusResp
import com.tortelix.order.service.data.repository.passenger.travel.UpdateRideStatusRepository
import com.tortelix.order.service.logic.param.carpool.passenger.travel.UpdateRideParam
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.IUpdateRideStatusRepository
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.driver.action.DArrivedEndAction
import com.tortelix.order.state.driver.action.DArrivedEndDispatchAction
import com.tortelix.order.state.driver.action.DArrivedStartAction
import com.tortelix.order.state.driver.action.DArrivedStartDispatchAction
import com.tortelix.order.state.driver.action.DDrivingStartAction
import com.tortelix.order.state.driver.action.DDrivingStartDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import io.reactivex.Observable

/**
 * The three status action types are consumed here; only their result actions reach next, once the
 * request completes.
 */
val dUpdateStatusMiddleware:(dispatch: (Action) -> Unit, state: () -> DOrderState) ->
((next: (Action) -> Unit) -> (Action) -> Unit) = { dispatch: (Action) -> Unit,
                                              state: () -> DOrderState ->
    val consume: (next: (Action) -> Unit) -> (Action) -> Unit = { next: (Action) -> Unit ->
        val consumeAction: (action: Action) -> Unit = { action: Action ->
            when (action) {
                is DDrivingStartAction, is DArrivedStartAction, is DArrivedEndAction -> updateRideStatus(action, next)
                else -> next(action)
            }
            Unit
        }
        consumeAction
    }
    consume
}

private fun updateRideStatus(action: Action, next: (action: Action) -> Unit) {
    val repository: IUpdateRideStatusRepository = UpdateRideStatusRepository()
    // A smart cast in each branch reads that action's params. Any other action yields null, so no
    // request is sent.
    val params = when (action) {
        is DDrivingStartAction -> {
            action.params
        }
        is DArrivedStartAction -> {
            action.params
        }
        is DArrivedEndAction -> {
            action.params
        }
        else -> null
    }

    // 更新网络行程状态
    params?.let {
        // The request is subscribed on Schedulers.io() and its results are observed on the
        // engine's configured scheduler, so next runs on that scheduler.
        val scheduler = OrderEngine.instance.getOrderConfig().scheduler
        val observable: Observable<UpdateOrderStatusResp> = repository.getRideStatus(params)
            .subscribeOn(Schedulers.io())
            .observeOn(scheduler)
        observable.subscribe(object : StateCallBack<BaseEntity>(fun(response: BaseEntity): Boolean {
            // This predicate is handed to StateCallBack along with the response. It is true only
            // for codes 605 and 116030; for example, a code of 200 gives false.
            return response.code == 605 || response.code == 116030
        }) {
            override fun onSuccess(t: BaseEntity) {
                dispatchStatusAction(action, t, next)
            }

            // The error record is built from the same params that were sent, so it matches the
            // request.
            override fun onFail(t: BaseEntity, e: ServiceException?) {
                dispatchStatusAction(action, t, next, updateRideError(params, e))
            }
        })
    }
}

/**
 * Picks the result action by the original action's type. For example, a DArrivedStartAction with
 * response t becomes DArrivedStartDispatchAction(t, newError). newError defaults to null, which is
 * what the success path uses.
 */
private fun dispatchStatusAction(action: Action, t: BaseEntity, next: (action: Action) -> Unit, newError: LocalServiceError? = null) {
    val dispatchAction: Action?
    when (action) {
        is DDrivingStartAction -> {
            dispatchAction = DDrivingStartDispatchAction(t, newError)
        }
        is DArrivedStartAction -> {
            dispatchAction = DArrivedStartDispatchAction(t, newError)
        }
        is DArrivedEndAction -> {
            dispatchAction = DArrivedEndDispatchAction(t, newError)
        }
        else -> {dispatchAction = null}
    }
    // dispatchAction is null only for an unrelated action type, and then nothing is passed to
    // next.
    dispatchAction?.let {
        next(dispatchAction) }
}

private fun updateRideError(params: UpdateRideParam, e: ServiceException?):
        LocalServiceError? {
    // Returns null when e is null. Inside apply, exceptionType, exceptionCode, exceptionMsg and
    // solmeVan are read from e.
    e?.apply {
        val lng: String
        val lat: String
        // Without a converted location, both coordinates are set to empty strings.
        if (LocationConverter.convertToBdLocation() != null) {
            lng = LocationConverter.convertToBdLocation()!!.lng.toString()
            lat = LocationConverter.convertToBdLocation()!!.lat.toString()
        } else {
            lat = ""
            lng = ""
        }
        val requestParams: HashMap<String, Any?> = HashMap()
        requestParams["user_cid"] = params.userCid
        requestParams["role"] = params.role
        requestParams["status"] = params.status
        requestParams["ride_id"] = params.rideId
        // etaLeftSecond is added only when it is set, so a null value leaves the key out of the
        // map rather than storing null.
        if (params.etaLeftSecond != null) {
            requestParams["etaLeftSecond"] = params.etaLeftSecond
        }
        requestParams["center_longitude"] = lng
        requestParams["center_latitude"] = lat
        val errorType = ServiceErrorType.OrderService
        return LocalServiceError(errorType,
            exceptionType,
            exceptionCode,
            exceptionMsg,
            params.rideId,
                "carpooldriver/ride/status", requestParams,
            solmeVan)
    }
    return null
}
