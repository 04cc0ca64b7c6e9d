/*
 * Forwards the platform and lifeCycle strings from funcParams to the map view's dispatchLifeCycle,
 * passing a missing or non-string value as an empty string, and returns null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

class DidaDispatchLifeCycleAction : IDidaMapBaseAction {
    override fun executeWithMapView(container: DidaThreshContainer?, mapView: DiDaMapViewProxy, funcParams: Map<String, Any?>, callback: ResultCallback?): Any? {
        val platform = funcParams["platform"] as? String?: ""
        val lifeCycle = funcParams["lifeCycle"] as? String?: ""
        mapView.dispatchLifeCycle(platform, lifeCycle)
        return  null;
    }

}
