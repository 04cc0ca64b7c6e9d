/*
 * Forwards the parameter map to the safety ball view's refresh. The container and callback are
 * unused, a null view skips the call, and the result is always null.
 */
package com.belralor.booking.thresh.nativeSafeBall.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DidaSafetyBallView

import callback.ResultCallback

class SafeBallRefreshAction: ISafeBallBaseAction {

    override fun executeWithSafeView(
        didaThreshContainer: DidaThreshContainer,
        didaSafetyBallView: DidaSafetyBallView?,
        funcParams: MutableMap<String, Any>?,
        callback: ResultCallback?
    ): Any? {
        didaSafetyBallView?.refresh(funcParams)
        return null
    }

}
