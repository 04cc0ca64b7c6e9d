/*
 * Call task that sets call-people type 1 when the current ride is a help ride (helpRide == 1),
 * then places a tracked call for that ride.
 */
package com.belralor.booking.passenger.activity

import app.voicecall.VoiceCallHelper2

class HelpRideTask(private val activity: PassengerOnRideActivity) : VoiceCallHelper2.CallPhoneRunnable {
    var state = 0

    /**
     * Keeps the role for run's callPhoneWithTrack call and returns this for chaining.
     */
    override fun withRole(state: Int): VoiceCallHelper2.CallPhoneRunnable {
        this.state = state
        return this
    }

    override fun run() {
        val rideEntity = PassengerOnRideActivity.getRideFrom(activity)
        if (rideEntity != null && rideEntity.helpRide == 1) {
            val ride = PassengerOnRideActivity.getRideFrom(activity)
            ride?.setCall_people_type(1)
        }
        val currentRide = PassengerOnRideActivity.getRideFrom(activity)
        activity.callPhoneWithTrack(currentRide?.id, PassengerOnRideActivity.getRideFrom(activity), null, state, false)
    }
}
