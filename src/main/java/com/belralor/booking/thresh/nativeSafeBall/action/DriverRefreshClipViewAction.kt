/*
 * Passes the incoming parameter map, which may be null, straight to the crop image view's refresh.
 * A null view skips the call, and the result is always null.
 */
package com.belralor.booking.thresh.nativeSafeBall.action

import com.belralor.booking.thresh.nativeview.DidaDriverVerifyCropImageView

import callback.ResultCallback

class DriverRefreshClipViewAction: IDriverConfirmPhotoClipBaseAction {

    override fun executeWithSafeView(
        driverVerifyCropImageView: DidaDriverVerifyCropImageView?,
        funcParams: MutableMap<String, Any>?,
        callback: ResultCallback?
    ): Any? {
       driverVerifyCropImageView?.refresh(funcParams)
        return null
    }

}
