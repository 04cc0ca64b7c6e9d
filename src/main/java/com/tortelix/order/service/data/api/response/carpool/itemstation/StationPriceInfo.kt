/*
 * Serializable set of Int price fields for a station ride, giving per-seat, full-seat and
 * sold-seat figures for driver received price and driver subsidy.
 */
package com.tortelix.order.service.data.api.response.carpool.itemstation

import java.io.Serializable

class StationPriceInfo : Serializable {
    var driver_received_price_per_seat: Int = 0
    var driver_received_price_full_seat: Int = 0
    var driver_received_price_sold_seat: Int = 0

    var driver_subsidy_per_seat: Int = 0
    var driver_subsidy_full_seat: Int = 0
    var driver_subsidy_sold_seat: Int = 0

    /**
     * Only the fixed price has a per-seat form, with no full-seat or sold-seat field.
     */
    var fixed_price_per_seat: Int = 0
}
