/*
 * Base class for reverse-geocoding strategies. update records the latest location and callback for
 * subclasses, which decide enablement and call super.update. ReverseCallback delivers either a
 * location, POI info or a failure.
 */
package app.map.reverse

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo
import com.belralor.booking.entity.PoiInfoWrapper

abstract class ReverseStrategy {
    var location: LatLng? = null

    var callback: ReverseCallback? = null

    interface ReverseCallback {
        fun onLocation(location: LatLng?)
        fun onPoiInfo(poiInfo: PoiInfoWrapper?)
        /**
         * The isFail argument defaults to false when callers omit it.
         */
        fun onFail(isFail: Boolean = false)
    }

    abstract fun isEnabled(): Boolean
    open fun update(
        _location: LatLng?,
        _poiList: List<MapPointEntity?>?,
        wrapperList: List<DDPoiInfo?>?,
        _callback: ReverseCallback?
    ) {
        location = _location
        callback = _callback
    }

}
