/*
 * Carries a single ride id, which may be null, as an immutable data event.
 */
package com.belralor.booking.passenger.event

data class PassengerOrderUpdateEvent(val rideId:String?)
