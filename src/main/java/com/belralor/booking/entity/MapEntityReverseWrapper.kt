/*
 * Adapts a MapPointEntity to BaseReverseWrapper, supplying its location, an integer distance from
 * the wrapper's reference LatLng, and its short address.
 */
package com.belralor.booking.entity

import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.util.GeoUtils

// 地址数据反转，使其具有计算距离的能力
class MapEntityReverseWrapper(t: MapPointEntity, latLng: LatLng)  : BaseReverseWrapper<MapPointEntity>(t, latLng) {
    override fun location(): LatLng {
        // Rebuilds the point with the entity's own map type attached.
        return LatLng(getT().latLng.lat, getT().latLng.lng, getT().mapType)
    }

    override fun distance(): Int {
        // Measures from ddLatLng, not getLatLng(). Both points convert to bd first; toInt truncates the
        // fraction.
        return GeoUtils.distanceBetween(getLatLng().bdLatLng.bd, getT().ddLatLng.bdLatLng.bd).toInt()
    }

    override fun address(): String? {
        // TextUtils.isEmpty treats null as empty, so callers get "" rather than null.
        return if (!TextUtils.isEmpty(getT().short_address)) getT().short_address else ""
    }
}
