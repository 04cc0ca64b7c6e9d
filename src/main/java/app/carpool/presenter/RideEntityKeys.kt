/*
 * Declares one string key constant for the current ride entity.
 */
package app.carpool.presenter

object RideEntityKeys {
    const val currentRideEntityKey = "current_ride_entity"
}
