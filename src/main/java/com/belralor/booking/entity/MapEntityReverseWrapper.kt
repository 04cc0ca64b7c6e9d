package com.belralor.booking.entity

import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.util.GeoUtils

// 地址数据反转，使其具有计算距离的能力
class MapEntityReverseWrapper(t: MapPointEntity, latLng: LatLng)  : BaseReverseWrapper<MapPointEntity>(t, latLng) {
    override fun location(): LatLng {
        // The position comes from latLng, tagged with mapType.
        return LatLng(t.latLng.lat, t.latLng.lng, t.mapType)
    }

    override fun distance(): Int {
        // Measures from ddLatLng, not latLng. Both points convert to bd first; toInt truncates the
        // fraction.
        return GeoUtils.distanceBetween(latLng.bdLatLng.bd, t.ddLatLng.bdLatLng.bd).toInt()
    }

    override fun address(): String? {
        // A null or empty short_address becomes "", so this never returns null.
        return if (!TextUtils.isEmpty(t.short_address)) t.short_address else ""
    }
}
