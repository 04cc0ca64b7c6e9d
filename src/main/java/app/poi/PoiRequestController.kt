/*
 * Front for point requests: recommendation calls go straight to the configured strategy, if any.
 * Geocoding builds a geocoder on first use, chosen by SignUtils.enabled, keeps it in geoCoder and
 * reuses it on later calls.
 */
package app.poi

import app.geo.SignUtils
import app.geocode.TencentGeocoder
import app.geocode.TencentReverseGeocoder
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam
import map.geo.TrafficInfo
import geocode.GeoCodeListener

class PoiRequestController @JvmOverloads constructor(
    var recommendPoint: RecommendStrategy? = null,
) {

    var geoCoder: TrafficInfo? = null

    fun requestRecommend(poiRequestParam: PoiRequestParam, recommendListener: RecommendListener?) {
        recommendPoint?.request(poiRequestParam, recommendListener)
    }

    fun geocode(poiRequestParam: DDGeoCoderParam, listener: GeoCodeListener?) {
        if (geoCoder == null) {
            // The choice is made only while geoCoder is null, so later changes to
            // SignUtils.enabled leave an existing geocoder in place.
            geoCoder = if (SignUtils.enabled) TencentGeocoder() else TencentReverseGeocoder()
        }
        geoCoder?.geocode(poiRequestParam)
        // The listener is attached after the request has been issued.
        geoCoder?.setListener(listener)
    }
}
