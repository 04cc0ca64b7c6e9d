/*
 * Asks the driver verification camera view to switch cameras, ignoring the parameters and
 * callback. A null view makes it do nothing, and it always returns null.
 */
package com.belralor.booking.thresh.nativeSafeBall.action

import com.belralor.booking.thresh.nativeview.DidaDriverVerifySurfaceView

import callback.ResultCallback

class DriverAuthCameraSwitchAction: IDriverAuthCameraBaseAction {

    override fun executeWithSafeView(
        driverVerifySurfaceView: DidaDriverVerifySurfaceView?,
        funcParams: MutableMap<String, Any>?,
        callback: ResultCallback?
    ): Any? {
        driverVerifySurfaceView?.cameraSwitch()
        return null
    }

}
