/*
 * Shared constants: two request codes, an entity key and a default seat type.
 */
package app.home.callback

object SeatConstants {
    const val REQUEST_CODE_SEAT_SELECT = 1000
    const val REQUEST_CODE_SEAT_CHANGE = 1001
    const val SEAT_ENTITY_KEY = "seat_Entity"
    const val SEAT_TYPE_DEFAULT = 1
}
