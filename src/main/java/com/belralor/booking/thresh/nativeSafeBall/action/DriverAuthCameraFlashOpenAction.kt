/*
 * Turns the verification camera's flash on or off from the isOpen parameter. It always returns
 * null.
 */
package com.belralor.booking.thresh.nativeSafeBall.action

import com.belralor.booking.thresh.nativeview.DidaDriverVerifySurfaceView

import callback.ResultCallback

class DriverAuthCameraFlashOpenAction: IDriverAuthCameraBaseAction {

    override fun executeWithSafeView(
        driverVerifySurfaceView: DidaDriverVerifySurfaceView?,
        funcParams: MutableMap<String, Any>?,
        callback: ResultCallback?
    ): Any? {
        // If isOpen is missing, null or not a Boolean, the value falls back to false, so the flash
        // is asked to close.
        val isOpen = funcParams?.get("isOpen") as? Boolean ?: false
        driverVerifySurfaceView?.flashOpen(isOpen)
        return null
    }

}
