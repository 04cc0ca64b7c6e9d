/*
 * Intercepts DBidAction, runs the bid request asynchronously and turns its result into a
 * DBidDispatchAction. Any other action passes to next untouched. putOrderBid creates a repository,
 * subscribes on the IO scheduler and observes on the scheduler set in OrderEngine's orderConfig.
 * It then forwards a dispatch action that carries the original param, localParam and response. On
 * failure it also attaches a LocalServiceError from buildLocalServiceError. The result goes to
 * next, not dispatch, so it continues down the chain rather than restarting it.
 */
package com.tortelix.order.state.driver.middleware.business

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.carpool.driver.DriverBidResp
import com.tortelix.order.service.data.repository.driver.DriverBidRepository
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams
import com.tortelix.order.service.logic.repository.carpool.driver.IDriverBidRepository
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.driver.action.DBidAction
import com.tortelix.order.state.driver.action.DBidDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.core.Action
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

// 抢乘
val dBidMiddleware: ((Action) -> Unit, () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch, getState ->
    { next -> { action ->
        if (action is DBidAction) {
            // The DBidAction itself is not forwarded; only the later DBidDispatchAction reaches
            // next, after the request completes.
            putOrderBid(getState, action, dispatch, next)
        } else {
            next(action)
        }
    } }
}

private fun putOrderBid(
    getState: () -> DOrderState,
    action: DBidAction,
    dispatch: (Action) -> Unit,
    next: (Action) -> Unit
) {
    // A new repository is created for each bid, so requests share no repository instance.
    val biz: IDriverBidRepository = DriverBidRepository()
    OrderEngine.getInstance().orderConfig.scheduler.apply {
        // The request runs on Schedulers.io(), while onSuccess and onFail run on the configured
        // scheduler, so next is called there.
        biz.bidNewRide(action.param).subscribeOn(Schedulers.io())
            .observeOn(this).subscribe(object : StateCallBack<DriverBidResp>(StateCallBack@{ res ->
                when(res.code) {
                    // The lambda given to StateCallBack maps the response code to a boolean. For
                    // 114042 and 114043 it is true only when message_type is 3 and rich_message is
                    // non-empty, so 114042 with message_type 2 gives false.
                    114042, 114043, -> {
                        return@StateCallBack if(res.message_type == 3 && res.rich_message.isNullOrEmpty().not()) { true } else false
                    }
                    // These codes use the opposite rule: false when message_type is 3 with a
                    // non-empty rich_message, true otherwise, so 1841 with an empty rich_message
                    // gives true.
                    1841, 1842, 1843, 1844, 114006 -> {
                        return@StateCallBack !(res.message_type == 3 && res.rich_message.isNullOrEmpty().not())
                    }
                    // These codes always give true, and any code not listed gives false.
                    605, 1603, 1637, 114072, 114073, 114074, 114076 -> {
                        return@StateCallBack true
                    }
                    else -> return@StateCallBack false
                }
            }) {
                // When exception is null, buildLocalServiceError returns null and the dispatch
                // action carries no error.
                override fun onFail(response: DriverBidResp, exception: ServiceException?) {
                    next(DBidDispatchAction(action.param, action.localParam, response, buildLocalServiceError(action.param, exception)))
                }

                // The success path builds the dispatch action without an error argument.
                override fun onSuccess(response: DriverBidResp) {
                    next(DBidDispatchAction(action.param, action.localParam, response))
                }
            })
    }
}

/**
 * Returns null when e is null. Otherwise it builds an OrderService error with rideId, the bid
 * endpoint path, e.solmeVan, and every bid parameter copied under snake_case keys.
 */
private fun buildLocalServiceError(params: DriverBidParams, e: ServiceException?): LocalServiceError? {
    return if(e != null) LocalServiceError(ServiceErrorType.OrderService,
            e.exceptionType, e.exceptionCode, e.exceptionMsg, params.rideId,
            "carpooldriver/ride/bid", HashMap<String, Any?>().apply {
                put("user_cid", params.userCid)
                put("ride_id", params.rideId)
                put("from_type", params.fromType)
                put("last_ride_id", params.lastRideId)
                put("plan_start_time", params.planStartTime)
                put("usual_route_id", params.usualRouteId)
                put("temporary_route_id", params.temporaryRouteId)
                put("has_sameway_friends", params.hasSamewayFriends)
                put("has_body_discomfort", params.hasBodyDiscomfort)
                put("candidate_ride_line_id", params.candidateRideLineId)
                put("map_type", params.mapType)
                put("ai_check", params.isAiCheck)
                put("eco_route_type", params.ecoRouteType)
                put("coupon_id", params.couponId)
            }, e.solmeVan) else null
}
