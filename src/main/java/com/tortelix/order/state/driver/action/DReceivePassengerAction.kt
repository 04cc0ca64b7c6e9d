package com.tortelix.order.state.driver.action

import com.tortelix.order.service.logic.param.carpool.driver.PostDvrReceivePsgParams
import com.tortelix.order.state.core.Action

/**
 * 点击接人的action
 * */

class DReceivePassengerAction(val params: PostDvrReceivePsgParams) : Action {

}
