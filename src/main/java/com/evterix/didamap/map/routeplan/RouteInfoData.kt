package com.evterix.didamap.map.routeplan

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * One planned route as reported with the start-point calculation: id, totals (metres, seconds,
 * fee), toll distance, why it was recommended and a sample of its points.
 */
class RouteInfoData {
    var route_id: String? = null
    var total_distance: String? = null
    var total_time: String? = null
    var fee: String? = null
    var toll_distance: String? = null
    var bk_recommend_type: String? = null
    var recommend_reason: String? = null
    var route_points: List<LatLng>? = null
}
