/*
 * Builds the trip-page data shown after a matched order is cancelled by pairing the passenger's
 * order detail with one second source. The second source is route info when a route param is
 * present, or else ride info when a driver ride param is present. Both requests run through
 * Observable.zip, so one response is emitted only once both sides have emitted. Any error from
 * either side, and any missing or null params, becomes a default response with code -1, so
 * subscribers never receive an error from this case.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.travel

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.MatchCancelOrderResp
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.interactor.carpool.common.GetRouteInfoCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.GetRideInfoCase
import com.tortelix.order.service.logic.param.carpool.passenger.travel.MatchCancelOrderParams
import io.reactivex.Observable

/**
 * @description 取消成单后出行页信息获取case
 */
class MatchCancelOrderCase :
        UserCase<MatchCancelOrderResp, MatchCancelOrderResp, MatchCancelOrderParams>() {

    /**
     * Each helper case builds its own repository and is called only for the observable it builds.
     */
    private val orderDetailCase: OrderDetailCase = OrderDetailCase()
    private val routeInfoCase: GetRouteInfoCase = GetRouteInfoCase()
    private val rideInfoCase: GetRideInfoCase = GetRideInfoCase()

    /**
     * Params are nullable here, unlike in the helper cases, so a null params value is handled by
     * the fallback below.
     */
    override fun buildUseCaseObservable(params: MatchCancelOrderParams?): Observable<MatchCancelOrderResp> {
        var observable: Observable<MatchCancelOrderResp>? = null
        if (params != null) {
            // The route param is checked first, so if both params are set, the route branch is
            // used and ride info is never requested.
            if (params.getRouteInfoParam != null) {
                //乘客发单场景
                observable = Observable.zip(orderDetailCase.buildUseCaseObservable(params.passengerOrderDetailParam),
                        routeInfoCase.buildUseCaseObservable(params.getRouteInfoParam),
                        { t1, t2 -> MatchCancelOrderResp(t1, t2) })
                        .onErrorReturn { getDefaultOResp() }
            } else if (params.driverRideInfoParam != null) {
                //车主发单场景
                observable = Observable.zip(orderDetailCase.buildUseCaseObservable(params.passengerOrderDetailParam),
                        rideInfoCase.buildUseCaseObservable(params.driverRideInfoParam!!),
                        { t1, t2 -> MatchCancelOrderResp(t1, null, t2) })
                        .onErrorReturn { getDefaultOResp() }
            }
        }

        // This is reached when params is null or both branch params are null, so callers still get
        // one emitted value.
        if (observable == null) {
            observable = Observable.just(getDefaultOResp())
        }
        return observable
    }

    /**
     * The -1 code lets callers tell this placeholder apart from a real order-detail response;
     * route and ride info are left out.
     */
    private fun getDefaultOResp(): MatchCancelOrderResp {
        return MatchCancelOrderResp(GetOrderDetailResp().apply {
            code = -1
            message = ""
        })
    }
}
