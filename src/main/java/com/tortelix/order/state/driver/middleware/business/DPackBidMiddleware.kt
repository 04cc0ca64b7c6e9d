/*
 * Middleware that intercepts a driver's pack-ride bid, sends it through the driver bid repository
 * on an IO thread, and forwards the outcome to the next middleware or reducer as a
 * DPackBidDispatchAction. Success and failure both produce that action. On failure it also carries
 * a LocalServiceError built from the request params and the caught exception.
 */
package com.tortelix.order.state.driver.middleware.business

import com.tortelix.order.state.core.Action
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideBidResp
import com.tortelix.order.service.data.repository.driver.DriverBidRepository
import com.tortelix.order.service.logic.param.carpool.driver.PackRideBidParams
import com.tortelix.order.service.logic.repository.carpool.driver.IDriverBidRepository
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.driver.action.DPackBidAction
import com.tortelix.order.state.driver.action.DPackBidDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import io.reactivex.schedulers.Schedulers

/**
 * The lambda is curried as (dispatch, state) -> next -> action. Only DPackBidAction is consumed
 * here: it is never passed on itself, only replaced later by its result action.
 */
val dPackBidMiddleware: (dispatch: (Action) -> Unit, state: () -> DOrderState) ->
(next: (Action) -> Unit) -> (action: Action) -> Unit = { dispatch, state -> { next ->
    { action ->
        /**
         * handle pack bids here, pass every other action on to the next level of middleware/reducer
         */
        when (action) {
            is DPackBidAction -> putPackRideBid(state, action, dispatch, next)
            else -> next(action)
        }

    }
}
}

private fun putPackRideBid(
    state: () -> DOrderState,
    action: DPackBidAction,
    dispatch: (Action) -> Unit,
    next: (Action) -> Unit,
) {
    val repository = DriverBidRepository() as IDriverBidRepository
    // A new repository is created for each bid. The request runs on the IO scheduler and callbacks
    // arrive on the engine's configured scheduler, so next is called there, after this function
    // has already returned.
    repository.bidPackRide(action.param)
        .subscribeOn(Schedulers.io())
        .observeOn(OrderEngine.getInstance().getOrderConfig().scheduler)
        .subscribe(object :
            StateCallBack<PackRideBidResp>({
                // This predicate over the response code is handed to StateCallBack, and only these
                // five codes match it.
                listOf(1601, 1602, 605, 114081, 114082).contains(
                    it.code
                )
            }) {
            override fun onSuccess(response: PackRideBidResp) {
                // Results go to next rather than dispatch, so they skip any middleware earlier in
                // the chain.
                next(DPackBidDispatchAction(response, action.param))
            }

            override fun onFail(response: PackRideBidResp, exception: ServiceException?) {
                // A failed bid still forwards the response together with the original params.
                next(
                    DPackBidDispatchAction(
                        response, action.param,
                        action.param.toServiceError(exception)
                    )
                )
            }
        })
}

private fun PackRideBidParams.toServiceError(
    e: ServiceException?,
): LocalServiceError? {
    // This yields null when no exception is given, so the failure action then carries no error.
    return e?.let {
        // The ride id doubles as the trace id, and the params map records each bid request field
        // for reporting.
        LocalServiceError(
            type = ServiceErrorType.OrderService,
            subType = it.exceptionType,
            code = it.exceptionCode,
            message = it.exceptionMsg,
            traceId = this.rideId,
            url = "carpooldriver/packRide/bid",
            params = hashMapOf(
                "user_cid" to this.userCid,
                "pack_id" to this.packId,
                "ride_id" to this.rideId,

                "other_ride_id" to this.otherRideId,
                "from_type" to this.fromType,
                "usual_route_id" to this.usualRouteId,
                "temporary_route_id" to this.temporaryRouteId,
                "candidate_ride_line_id" to this.candidateRideLineId,
                "other_candidate_ride_line_id" to this.otherCandidateRideLineId,
                "map_type" to this.mapType,
                "eco_route_type" to this.ecoRouteType,
            ),
            solmeVan = it.solmeVan
        )
    }
}
