/*
 * Serializable record of one passenger's ride on a station route. It gathers the ride's status and
 * feature flags, party size and StationRideFare, pick-up and drop-off StationLocationEntity
 * places, the passenger's V3UserSimpleInfoEntity, and insurance data.
 */
package com.tortelix.order.service.data.api.response.carpool.itemstation

import com.tortelix.order.service.data.api.response.carpool.item.InsuranceOrderEntity
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity

import java.io.Serializable

class StationPassengerRide : Serializable {

    /**
     * The id is a string that defaults to "0", not null.
     */
    var station_ride_id: String? = "0"
    var passenger_user_id: String? = null
    var status: Int = 0
    /**
     * These state and enable fields are plain Ints that default to 0, so an unset value reads as
     * 0.
     */
    var im_enable: Int = 0
    var nav_mode_state: Int = 0
    var navModeType: Int = 0
    var escort_state: Int = 0
    var person_num: Int = 0 //订单人数

    var station_ride_fare: StationRideFare? = null

    var pick_up_location_info: StationLocationEntity? = null
    var drop_off_location_info: StationLocationEntity? = null
    var passenger_user_info: V3UserSimpleInfoEntity? = null
    var mainRide: Boolean = false
    /**
     * Defaults to 0 when no arrival time has been set.
     */
    var driverArrivalStartpoiTime: Long = 0
    var phone_enable: Int = 0
    /**
     * A single insurance number and a list of insurance orders are kept side by side, and either
     * may be null.
     */
    var insurance_no: String? = null // 保单号
    var insurance_order_list: List<InsuranceOrderEntity>? = null
    /**
     * sctx版本
     */
    var sctx_sdk: Int = 0
}
