/*
 * Wraps the blame response for an escaped order; reponese must be assigned before it is read.
 */
package com.tortelix.order.state.passenger.state

import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp

class PEscapeState : POrderState() {

    lateinit var reponese: OrderCancleBlameResp
}
