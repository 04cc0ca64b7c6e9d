/*
 * Reports whether the driver verification camera has a flash, by returning the view's
 * flashIsAvailable result. It returns null when no view is supplied.
 */
package com.belralor.booking.thresh.nativeSafeBall.action

import com.belralor.booking.thresh.nativeview.DidaDriverVerifySurfaceView

import callback.ResultCallback

class DriverAuthCameraFlashAvailableAction: IDriverAuthCameraBaseAction {

    override fun executeWithSafeView(
        driverVerifySurfaceView: DidaDriverVerifySurfaceView?,
        funcParams: MutableMap<String, Any>?,
        callback: ResultCallback?
    ): Any? {
        return driverVerifySurfaceView?.flashIsAvailable()
    }

}
