/*
 * Base class for reverse-geocoding strategies. reverseGeocode only stores the location and
 * listener in public fields, so subclasses call super first and then report through
 * OnReverseListener. isAvailable lets each strategy say whether it may run, and onFail's flag
 * defaults to false.
 */
package app.route5

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo
import com.belralor.booking.entity.PoiInfoWrapper

abstract class ReverseGeocodeStrategy() {
    interface OnReverseListener {
        fun onFail(isAllowExecute: Boolean = false)
        fun onLocationResolved(latLng: LatLng?)
        fun onPoiResolved(poiData: PoiInfoWrapper?)
    }

    var listener: OnReverseListener? = null
    var location: LatLng? = null
    open fun reverseGeocode(latLng: LatLng?, aiData: List<MapPointEntity>?, poiData: List<DDPoiInfo>?, onReverseListener: OnReverseListener?) {
        this.location = latLng
        this.listener = onReverseListener
    }

    abstract fun isAvailable(): Boolean
}
