package com.tortelix.order.state.driver.model

/**
 * Common model of the pre-bid phase: the init model's fields (ride limits included).
 */
class DPreBidCommonModel : DInitCommonModel()
