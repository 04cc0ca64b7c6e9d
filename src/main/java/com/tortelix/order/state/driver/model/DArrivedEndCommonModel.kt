package com.tortelix.order.state.driver.model

/**
 * Common model once the driver has arrived at the destination.
 */
class DArrivedEndCommonModel : DBaseCommonModel()
