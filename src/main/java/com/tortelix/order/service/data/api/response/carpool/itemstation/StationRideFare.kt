/*
 * Serializable holder of fare and transfer fields; numbers default to zero, transfer time to null.
 */
package com.tortelix.order.service.data.api.response.carpool.itemstation

import java.io.Serializable

class StationRideFare :Serializable {
    var fixed_price_amount = 0
    var seat_num = 0
    var subsidy_amount = 0
    var transfer_amount = 0
    var transfer_status = 0
    var transfer_time: String? = null
}
