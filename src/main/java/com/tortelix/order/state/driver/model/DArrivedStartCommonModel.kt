package com.tortelix.order.state.driver.model

/**
 * Common model once the driver has arrived at the pick-up point.
 */
class DArrivedStartCommonModel : DBaseCommonModel()
