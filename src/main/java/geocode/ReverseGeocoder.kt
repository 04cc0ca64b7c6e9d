package geocode

import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.poi.entity.ReGeoResult
import map.geo.PoiSearcher
import map.search.amap.AmapReGeoService
import map.search.service.ReGeoService

/**
 * Reverse geocoding for maps other than Tencent: the nearest POI from the GaoDe web service. The
 * result and its code (0 found, -1 no point, 6 failed) reach the callback unchanged.
 */
class ReverseGeocoder : PoiSearcher() {

    val service = AmapReGeoService()

    override fun search(latLng: LatLng?, page: Int, recallRadius: Int, callBack: ResultCallback) {
        service.reGeocode(latLng, page, recallRadius, object : ReGeoService.ReGeoCallback {
            override fun onResult(result: ReGeoResult?, searchError: Int) {
                callBack.onResult(result, searchError)
            }
        })
    }
}
