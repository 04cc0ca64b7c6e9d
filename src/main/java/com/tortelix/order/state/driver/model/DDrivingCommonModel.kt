package com.tortelix.order.state.driver.model

/**
 * Common model while the ride is under way.
 */
class DDrivingCommonModel : DBaseCommonModel()
