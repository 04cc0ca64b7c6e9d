/*
 * Call task that, when run, sets a help ride's call-people type to 1 and then starts a tracked
 * call for the activity's current ride.
 */
package com.belralor.booking.passenger.activity

import app.voicecall.VoiceCallHelper2

class CallPeopleTypeTask(private val activity: PassengerOnRideActivity) : VoiceCallHelper2.CallPhoneRunnable {
    var state = 0
    /**
     * Stores the role state that run passes on, and returns this so the caller can chain straight
     * into run.
     */
    override fun withRole(state: Int): VoiceCallHelper2.CallPhoneRunnable {
        this.state = state
        return this
    }

    override fun run() {
        val rideEntity = PassengerOnRideActivity.getRideFrom(activity)
        if (rideEntity?.helpRide == 1) {
            val ride = PassengerOnRideActivity.getRideFrom(activity)
            ride?.setCall_people_type(1)
        }
        val currentRide = PassengerOnRideActivity.getRideFrom(activity)
        activity.callPhoneWithTrack(currentRide?.getId(), PassengerOnRideActivity.getRideFrom(activity), null, state, false)
    }


}
