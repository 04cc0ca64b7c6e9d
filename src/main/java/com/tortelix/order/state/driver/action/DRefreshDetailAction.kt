package com.tortelix.order.state.driver.action

import com.tortelix.order.service.logic.param.carpool.driver.DriverRideDetailParams
import com.tortelix.order.state.core.Action

/**
 * 请求司机详情的action
 * */

class DRefreshDetailAction(val requestParams: DriverRideDetailParams,val needCheckContinueNav : Boolean = false) : Action {

}
