/*
 * Declares navigation and calling actions for an implementer to supply; every method except
 * goBack, which takes a plain Context, receives a DidaThreshContainer to act from.
 */
package com.belralor.booking.thresh.business

import android.content.Context
import com.belralor.booking.thresh.DidaThreshContainer

interface IRouterAdapter {
    fun goBack(context: Context)

    fun openRide(activity: DidaThreshContainer, rideId: String?, targetUserId: String?, targetUserStatus: Int)

    fun openCallView(
        activity: DidaThreshContainer,
        rideId: String?,
        fromType: Int,
        rideStatus: String?,
        targetuid: String?,
        refUserRole: String?
    )

    fun openVoiceCallView(activity: DidaThreshContainer, param: VoiceCallParam?)

    fun callPhone(activity: DidaThreshContainer, phone: String?)

    /**
     * requestCode and params are both nullable, so a caller may launch with neither a request code
     * nor extra values.
     */
    fun openActivity(didaThreshContainer: DidaThreshContainer, url: String, requestCode: Int?, params: Map<String, Any?>?)
}
