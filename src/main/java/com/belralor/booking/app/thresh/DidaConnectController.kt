package com.belralor.booking.app.thresh

import androidx.fragment.app.FragmentActivity
import app.voicecall.VoiceCallHelper2
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.thresh.DidaThreshActivity

/**
 * Starts a Dida connection (call) for a ride through the voice call chooser. Calling the
 * passenger means the current user is the driver (role 2); any other callee gives role 1. Hosts
 * that are neither Thresh nor base activities are ignored.
 */
object DidaConnectController {
    @JvmStatic
    fun connectDidaType(
        activity: FragmentActivity,
        param: DidaConnectParam,
        callback: VoiceCallHelper2.CallPhoneRunnable?
    ) {
        val role = if (param.callPerson == ChatType.CallPerson.TO_PASSENGER) 2 else 1
        val cid = param.refUserId ?: ""
        when (activity) {
            is DidaThreshActivity -> VoiceCallHelper2.requestThreshCallWithChoice(
                activity, cid, cid, param.rideId, param.chatEntrance, UserManager.getCid(), role, callback
            )
            is BaseActivity -> VoiceCallHelper2.requestCallWithChoice(
                activity, cid, cid, param.rideId, param.chatEntrance, UserManager.getCid(), role, callback
            )
        }
    }
}
