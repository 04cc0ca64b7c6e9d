/*
 * Mutable, serializable state for a seat search: cities and districts at both ends, chosen
 * address, time and seat values, station lists and ids, prices and the route results. exchangeOdt
 * reverses the trip in place when a return route id is set, swapping only the odt ids, city ids,
 * city names and district names, and returns a fresh odt entity for the new direction.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.seat

import com.tortelix.order.service.data.api.response.carpool.itemstation.StationOdtEntity
import java.io.Serializable

class SeatInnerEntity : Serializable {

    var startCityId = 0

    var startCityName: String? = ""
    var startDistrictName: String? = ""

    var endCityId = 0

    var endCityName: String? = ""
    var endDistrictName: String? = ""

    var otdId = 0

    var errorCode = 1

    var chooseStartAddress: Int? = 0
    var chooseEndAddress: Int? = 0
    var chooseTime: String? = ""
    var chooseSeat: Int? = 0

    var stationList: StationLocationListResp? = null

    var startStationIds :String? = ""
    var endStationIds: String? = ""
    var planStartDate: String? = ""
    var planStartTime: String? = ""
    var seatCount: Int? = 0

    /**
     * -1 means there is no return route; exchangeOdt then changes nothing and returns null.
     */
    var returnOdtId = -1

    fun exchangeOdt(): StationOdtEntity?{
        if (returnOdtId != -1) {
            //设置新目的地
            val autoOdtId = otdId
            otdId = returnOdtId
            returnOdtId = autoOdtId

            //交换城市ID
            val autoCityId = startCityId
            startCityId = this.endCityId
            this.endCityId = autoCityId

            //交换城市名称
            val autoCityName = startCityName
            startCityName = this.endCityName
            this.endCityName = autoCityName

            //交换城市详情地址
            val autoDistrictName = startDistrictName
            startDistrictName = endDistrictName
            this.endDistrictName = autoDistrictName

            // Filled after the swaps, so it describes the reversed trip: otdId 5 with returnOdtId
            // 9 gives odt_id 9 and return_odt_id 5, and calling again swaps back.
            var exchangeOdtEntity = StationOdtEntity()

            exchangeOdtEntity.run {
                odt_id = otdId
                start_city_id = startCityId
                start_city_name = startCityName
                start_district_name = startDistrictName
                end_city_id = endCityId
                end_city_name = endCityName
                end_district_name = endDistrictName
                return_odt_id = returnOdtId
            }

            return exchangeOdtEntity

        }else{

            return null
        }
    }

    var subsidyPrice: String? = ""

    var price: String? = ""

    var maxPrice: Int? = 0
    var minPrice: Int? = 0

    var listData: ArrayList<StationRouteListInfoEntity>? = null

}
