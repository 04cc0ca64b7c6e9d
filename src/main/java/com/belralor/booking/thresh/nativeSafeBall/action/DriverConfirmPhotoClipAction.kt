/*
 * Tells the crop image view to confirm its current clip. The parameters and callback are unused, a
 * null view makes it do nothing, and it always returns null.
 */
package com.belralor.booking.thresh.nativeSafeBall.action

import com.belralor.booking.thresh.nativeview.DidaDriverVerifyCropImageView

import callback.ResultCallback

class DriverConfirmPhotoClipAction: IDriverConfirmPhotoClipBaseAction {

    override fun executeWithSafeView(
        driverVerifyCropImageView: DidaDriverVerifyCropImageView?,
        funcParams: MutableMap<String, Any>?,
        callback: ResultCallback?
    ): Any? {
        driverVerifyCropImageView?.confirmClip()
        return null
    }

}
