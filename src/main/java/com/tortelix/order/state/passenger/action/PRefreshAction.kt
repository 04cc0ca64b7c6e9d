/*
 * Action with a required userCid and rideId; the other two fields default to null.
 */
package com.tortelix.order.state.passenger.action

import com.tortelix.order.state.core.Action

class PRefreshAction(
    var userCid: String, val rideId: String,
    val preBidDriverCid: String? = null,
    val zhima_pay_status: Int? = null
) : Action
