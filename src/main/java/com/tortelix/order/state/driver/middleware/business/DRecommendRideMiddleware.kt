/*
 * Intercepts DRecommendRideAction in a middleware chain and loads the recommended-ride list for
 * the action's params through RideDetailRepository on an IO thread. It then passes a
 * DRecommendRideDispatchAction carrying the response on to next. Every other action goes to next
 * unchanged. On failure, the result action also carries a LocalServiceError built from the
 * exception, the request params and the current converted location.
 */
package com.tortelix.order.state.driver.middleware.business

import app.numfmt.LocationConverter
import io.reactivex.schedulers.Schedulers
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp
import com.tortelix.order.service.data.repository.driver.RideDetailRepository
import com.tortelix.order.service.logic.param.carpool.driver.RecommendRideParams
import com.tortelix.order.service.logic.repository.carpool.driver.IRideDetailRepository
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.driver.action.DRecommendRideAction
import com.tortelix.order.state.driver.action.DRecommendRideDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import io.reactivex.Observable

/**
 * The middleware is curried in three stages: calling it with dispatch and state, then with next,
 * returns the per-action handler. The handler never passes a DRecommendRideAction itself to next;
 * only the result action built after the request continues down the chain.
 */
val dRecommendRideMiddleware:(dispatch: (Action) -> Unit, state: () -> DOrderState) ->
((next: (Action) -> Unit) -> (Action) -> Unit) = { dispatch: (Action) -> Unit,
                                              state: () -> DOrderState ->
    val consume: (next: (Action) -> Unit) -> (Action) -> Unit = { next: (Action) -> Unit ->
        val consumeAction: (action: Action) -> Unit = { action: Action ->
            when (action) {
                is DRecommendRideAction -> {
                    fetchRecommendRide(state, action, dispatch, next)
                }
                else -> next(action)
            }
            Unit
        }
        consumeAction
    }
    consume
}

/**
 * 推荐洽谈列表
 */
private fun fetchRecommendRide(state: () -> DOrderState, action: DRecommendRideAction,
                         dispatch: (Action) -> Unit, next: (action: Action) -> Unit) {
    // A new repository is created for each request.
    val repository: IRideDetailRepository = RideDetailRepository()
    val scheduler = OrderEngine.instance.getOrderConfig().scheduler
    // The request is subscribed on Schedulers.io(), and its callbacks are observed on the
    // scheduler from the order engine config, so next is called on that scheduler.
    val observable: Observable<RecommendRideResp> = repository.getRecommendRide(action.param)
        .subscribeOn(Schedulers.io())
        .observeOn(scheduler)
    observable.subscribe(object : StateCallBack<RecommendRideResp>() {
        override fun onSuccess(t: RecommendRideResp) {
            next(DRecommendRideDispatchAction(t))
        }

        // On failure the response object still travels with the error, so the result action
        // receives both. When e is null, recommendRideError returns null and the action gets no
        // error.
        override fun onFail(t: RecommendRideResp, e: ServiceException?) {
            next(DRecommendRideDispatchAction(t, recommendRideError(action.param, e)))
        }
    })

}

private fun recommendRideError(params: RecommendRideParams, e: ServiceException?):
        LocalServiceError? {
    // This block runs only for a non-null exception; otherwise control falls through to return
    // null. The error fields after errorType are read from e as the apply receiver.
    e?.apply {
        val lng: String
        val lat:String
        // When a converted location is available, its longitude and latitude are stored as
        // strings; otherwise both are set to empty strings.
        if (LocationConverter.convertToBdLocation() != null) {
             lng =
                LocationConverter.convertToBdLocation()!!.lng.toString()
             lat =
                LocationConverter.convertToBdLocation()!!.lat.toString()
        } else {
            lng = ""
            lat = ""
        }
        // The request is rebuilt as a map for the error record: user_cid, ride_id and type come
        // from the params, and the location centre is added.
        val reqParams: HashMap<String, Any?> = HashMap()
        reqParams["user_cid"] = params.userCid
        reqParams["ride_id"] = params.rideId
        reqParams["type"] = params.type
        reqParams["center_longitude"] = lng
        reqParams["center_latitude"] = lat
        val errorType = ServiceErrorType.OrderService
        return LocalServiceError(errorType,
            exceptionType,
            exceptionCode,
            exceptionMsg,
            params.rideId,
                "carpooldriver/query/multi/recommend/ride", reqParams,
            solmeVan)
    }
    return null
}
