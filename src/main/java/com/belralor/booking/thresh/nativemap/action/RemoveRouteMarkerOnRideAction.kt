/*
 * Tears down the ongoing ride's route and car display when the container is a
 * PassengerOnRideActivity. Through the activity's map helper it cancels the countdown, clears
 * stored markers and clears markers again at the end. Between those steps it resets the shared map
 * state, destroys the helper and unregisters the ETA listener. The action always returns null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.common.util.PassengerSctxMapController
import com.belralor.booking.passenger.activity.PassengerOnRideActivity
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.tortelix.imservice.util.GsonUtil
import callback.ResultCallback
import mapstate.MapStateManager

/**
 * action 移除进行中订单的路线和车
 */
class RemoveRouteMarkerOnRideAction : IDidaMapBaseAction {

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy?,
        funcParams: Map<String, Any>?,
        callback: ResultCallback?
    ): Any? {
        // Nothing happens when funcParams is null or the container is any other type.
        funcParams?.let {
            val rideStr = it["ride"] as? String
            GsonUtil.parseJson(rideStr ?: "", RideEntity::class.java)
            if (didaThreshContainer is PassengerOnRideActivity) {
                val mapHelper: PassengerSctxMapController? = didaThreshContainer.mapHelper
                mapHelper?.cancelCountdown()
                mapHelper?.markerStore?.clearAll()
                // This call runs even when mapHelper is null, unlike the safe calls around it,
                // because it goes through the MapStateManager singleton.
                MapStateManager.getInstance().setState(false, 0)
                mapHelper?.destroySctxHelper()
                mapHelper?.unregisterEtaListener()
                mapHelper?.clearMarkers()
            }
        }
        return null
    }
}
