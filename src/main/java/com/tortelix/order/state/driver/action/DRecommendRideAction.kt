package com.tortelix.order.state.driver.action

import com.tortelix.order.service.logic.param.carpool.driver.RecommendRideParams
import com.tortelix.order.state.core.Action

/**
 * 推荐上车点
 */

class DRecommendRideAction(val param: RecommendRideParams) : Action
