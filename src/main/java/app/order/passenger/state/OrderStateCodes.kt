/*
 * Groups four integer order state constants, valued one through four.
 */
package app.order.passenger.state

object OrderStateCodes {

    const val STATE_ONE = 1

    const val STATE_TWO = 2

    const val STATE_THREE = 3

    const val STATE_FOUR = 4

}
