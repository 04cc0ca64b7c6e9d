/*
 * Adapts a DDPoiInfo to BaseReverseWrapper, giving its location, its distance from the reference
 * LatLng, and its address.
 */
package com.belralor.booking.entity

import android.text.TextUtils
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo
import com.evterix.didamap.util.GeoUtils

// 地址数据反转，使其具有计算距离的能力
class PoiInfoReverseWrapper(t: DDPoiInfo, latLng: LatLng)  : BaseReverseWrapper<DDPoiInfo>(t, latLng) {
    override fun location(): LatLng? {
        return getT().getLocation()
    }

    override fun distance(): Int {
        // A POI with no location returns the base default distance instead of measuring from null.
        if (getT().location == null)
            return getDefaultDistance()
        return GeoUtils.distanceBetween(getLatLng().bdLatLng.bd, getT().location.bdLatLng.bd).toInt()
    }

    override fun address(): String? {
        // Null or empty addresses both become "".
        return if (!TextUtils.isEmpty(getT().address)) getT().address else ""
    }
}
