package com.evterix.didamap.map.districtSearch.tx

/**
 * Body of the Tencent map web service district search (ws/district/v1/search): status 0 is
 * success, and result holds one list of matching districts per level.
 */
class TencentDistrictResponse {
    var status: Int = 0
    var message: String? = null
    var result: List<List<District>>? = null

    class District {
        var id: String = ""
        var name: String = ""
        var fullname: String? = null
        var location: Location = Location()
    }

    class Location {
        var lat: Double = 0.0
        var lng: Double = 0.0
    }
}
