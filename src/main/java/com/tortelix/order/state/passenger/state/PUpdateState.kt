/*
 * Order state holding a ride-change response that must be assigned before any read, plus start and
 * end code types and uids.
 */
package com.tortelix.order.state.passenger.state

import com.tortelix.order.service.data.api.response.carpool.passenger.ChangeRideInfoResp

class PUpdateState: POrderState() {
    lateinit var response: ChangeRideInfoResp

    var startCodeType: Int? = -1
    var endCodeType: Int? = -1
    var startUid: String? = ""
    var endUid: String? = ""
}
