package com.tortelix.order.state.passenger.state

/**
 * Result of the passenger confirming getting in: only the code and message.
 */
class PConfirmOnState : POrderState()
