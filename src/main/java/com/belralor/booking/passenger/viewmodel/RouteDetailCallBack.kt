/*
 * Forwards a route-detail response to an optional listener. It hands over the same possibly-null
 * response whether the case reports success or failure, so the listener cannot tell the two
 * outcomes apart from this call alone.
 */
package com.belralor.booking.passenger.viewmodel

import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteDetailResp
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RouteDetailCallBack(private val listener: PGetSeatViewModel.RouteDetailListener?) : CustomCallBack<StationRouteDetailResp>() {


    /**
     * When PatchProxy reports the call as supported, the listener is not notified.
     */
    override fun onFail(resp: StationRouteDetailResp?) {
        if (PatchProxy.proxy(arrayOf(resp), this, changeQuickRedirect, false, 28042, arrayOf(StationRouteDetailResp::class.java), Void.TYPE).isSupported) {
            return
        }
        // With a null listener, the result is silently dropped.
        listener?.onRouteDetailLoaded(resp)
    }

    override fun onSuccess(resp: StationRouteDetailResp?) {
        if (PatchProxy.proxy(arrayOf(resp), this, changeQuickRedirect, false, 28041, arrayOf(StationRouteDetailResp::class.java), Void.TYPE).isSupported) {
            return
        }
        listener?.onRouteDetailLoaded(resp)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
