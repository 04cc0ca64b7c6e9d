/*
 * Serializable origin and destination record that pairs start and end city and district data with
 * a price range and route ids.
 */
package com.tortelix.order.service.data.api.response.carpool.itemstation

import java.io.Serializable

class StationOdtEntity : Serializable {
    var start_city_id: Int = 0
    var start_zone_name: String? = null
    /**
     * City and district names default to empty strings, while zone names default to null.
     */
    var start_city_name: String? = ""
    var start_district_name: String? = ""

    var end_city_id: Int = 0
    var end_zone_name: String? = null
    var end_city_name: String? = ""
    var end_district_name: String? = ""

    var min_price: Int = 0
    var max_price: Int = 0
    var odt_id: Int = 0
    /**
     * Defaults to -1, while odt_id defaults to 0, so the two start out distinguishable.
     */
    var return_odt_id: Int = -1
}
