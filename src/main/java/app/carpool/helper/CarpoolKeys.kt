/*
 * Holds string constants used as keys, each one the snake_case form of its own name; the passenger
 * states before, end, over and cancel each appear twice, once with the carpool word first and once
 * with it after passenger.
 */
package app.carpool.helper

object CarpoolKeys {
    const val passengerCarpool = "passenger_carpool"
    const val carouselSd: String = "carousel_sd"
    const val orangeStar: String = "orange_star"
    const val topAmbienceUrl: String = "top_ambience_url"
    const val skinUrl: String = "skin_url"
    const val carpoolPassengerBefore = "carpool_passenger_before"
    const val carpoolPassengerEnd = "carpool_passenger_end"
    const val carpoolPassengerOver = "carpool_passenger_over"
    const val carpoolPassengerCancel = "carpool_passenger_cancel"
    const val passengerBeforeCarpool = "passenger_before_carpool"
    const val passengerEndCarpool = "passenger_end_carpool"
    const val passengerOverCarpool = "passenger_over_carpool"
    const val passengerCancelCarpool = "passenger_cancel_carpool"
}
