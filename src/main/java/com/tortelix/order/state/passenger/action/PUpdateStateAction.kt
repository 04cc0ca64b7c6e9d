/*
 * Action pairing a ChangeRideInfoResp with the start and end code types and uids.
 */
package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.carpool.passenger.ChangeRideInfoResp
import com.tortelix.order.state.core.Action

/**
 * response is fixed; the four other fields are mutable vars.
 */
class PUpdateStateAction(
    val response: ChangeRideInfoResp,
    var startCodeType: Int?,
    var endCodeType: Int?,
    var startUid: String?,
    var endUid: String?
) : Action
