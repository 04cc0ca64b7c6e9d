/*
 * Runs a deferred phone-button tracking call for one ride, using the role that withRole sets.
 */
package com.belralor.booking.app.thresh

import androidx.fragment.app.FragmentActivity
import app.voicecall.VoiceCallHelper2
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity

internal class DelayedRideCallTask(
    private val activity: FragmentActivity?,
    private val entity: RideEntity,
    private val adapter: OpenRouterAdapter,
) : VoiceCallHelper2.CallPhoneRunnable {

    var state: Int = 0

    /**
     * Stores the role for run and returns this so calls can be chained; if withRole is never
     * called, state stays 0.
     */
    override fun withRole(phoneRole: Int): VoiceCallHelper2.CallPhoneRunnable {
        state = phoneRole
        return this
    }

    override fun run() {
        if (activity == null || activity.isDestroyed || activity.isFinishing) return
        // Skips everything once the activity is gone or finishing. For a help ride it sets
        // call_people_type to 1 on the shared entity before tracking.
        if (entity.helpRide == 1) {
            entity.call_people_type = 1
        }
        adapter.trackPhoneButtonClick(activity, entity.id, entity, null, state, false)
    }
}
