/*
 * Serializable place record with ids, address text, coordinates and two selection flags.
 */
package com.tortelix.order.service.data.api.response.carpool.itemstation

import java.io.Serializable

/**
 * 地点信息
 */
class StationLocationEntity : Serializable {
    var id: Int? = 0
    var stationId: Int? = 0
    var cityId: String? = null
    var shortAddress: String? = null
    var longAddress: String? = null
    /**
     * Coordinates stay null until set, with no default point.
     */
    var latitude: Double? = null
    var longitude: Double? = null
    var districtName: String? = null
    /**
     * Unlike the nullable fields, both flags are non-null and start false.
     */
    var isSelect: Boolean = false
    var isAll: Boolean = false
}
