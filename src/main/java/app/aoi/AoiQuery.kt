/*
 * Abstracts an AOI lookup over a list of points, reporting the outcome through an optional
 * callback.
 */
package app.aoi

import com.evterix.didamap.entity.LatLng

/**
 * AOI（Area of Interest）查询
 */
interface  AoiQuery {
    fun queryAoi(
        params: HashMap<String, String>,
        pointsList: List<LatLng>,
        callback: AoiCallback?,
    )
}
