package com.belralor.booking.thresh.bridge.tsbridge

import app.carpool.facecheck.NavigationManager
import callback.ResultCallback

/**
 * Sets up the driver's traffic-restriction route settings for the order's map from the car plate
 * the page sends ("carplate"), as the native order detail page does.
 */
class InitLimitInfoBridge : INativeBridge {
    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        NavigationManager.getInstance().restoreRouteSettings(params["carplate"] as? String)
        return null
    }
}
