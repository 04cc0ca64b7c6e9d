package com.tortelix.order.state.driver.model

/**
 * Common model of the phase where the driver goes to pick up the passengers.
 */
class DConfirmOnCommonModel : DBaseCommonModel()
