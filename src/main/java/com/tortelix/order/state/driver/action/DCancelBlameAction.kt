/*
 * Action carrying an OrderCancleBlameParam plus an Int sourceType kept alongside it.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.logic.param.carpool.common.OrderCancleBlameParam
import com.tortelix.order.state.core.Action

class DCancelBlameAction(val sourceType: Int, val param: OrderCancleBlameParam) : Action {
}
