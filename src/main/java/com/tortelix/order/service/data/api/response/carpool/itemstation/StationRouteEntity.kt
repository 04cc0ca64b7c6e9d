/*
 * Serializable route record holding driver details, start and end locations, pick-up and drop-off
 * location lists, odt and price info, and seat counts; nearly every field is nullable, so readers
 * must handle nulls.
 */
package com.tortelix.order.service.data.api.response.carpool.itemstation

import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity
import java.io.Serializable

class StationRouteEntity : Serializable {
    var driver_comment: String? = null
    var driver_end_location_info: StationLocationEntity? = null
    var driver_start_location_info: StationLocationEntity? = null
    var driver_user_id: String? = null
    var driver_user_info: V3UserSimpleInfoEntity? = null
    var drop_off_location_info: List<StationLocationEntity>? = null
    /**
     * Starts at zero rather than null, though null is allowed.
     */
    var id: Long? = 0
    var odt_info: StationOdtEntity? = null
    var pick_up_location_info: List<StationLocationEntity>? = null
    var plan_start_time: String? = null
    var price_info: StationPriceInfo? = null
    var seat_num: Int? = 0
    var empty_seat_num: Int? = 0
    var sold_seat_num: Int? = 0
    var status = 0


}
