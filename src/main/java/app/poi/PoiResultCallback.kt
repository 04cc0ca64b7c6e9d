/*
 * Receives POI results. PoiResultHandler uses the two-argument form for null or empty lists and
 * the three-argument form otherwise.
 */
package app.poi

import com.evterix.didamap.map.poi.entity.DDRecommendPointEntity

interface PoiResultCallback {
    fun onResult(poi: List<DDRecommendPointEntity>?, partial: Boolean, mode: Int)
    fun onResult(poi: List<DDRecommendPointEntity>?, mode: Int)
}
