package com.tortelix.order.state.passenger.state

/**
 * Result of the passenger confirming arrival: only the code and message.
 */
class PConfirmOffState : POrderState()
