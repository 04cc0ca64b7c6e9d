/*
 * Bundles the inputs for one route point calculation: optional start and end coordinates,
 * addresses, distance limits and flags. The Context and the route search manager are marked
 * @Transient, so Java serialization skips them.
 */
package com.evterix.didamap.nav.entity

import android.content.Context
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.routeplan.BaseRouteSearchManager
import java.io.Serializable

class CalculatePointEntity(
    @Transient val context: Context,
    val startLatLng: LatLng?,
    val endLatLng: LatLng?,
    @Transient val baseRouteSearchManager: BaseRouteSearchManager,
    val walkMetersDistance: Int,
    val limitDistance: Int,
    val startAddress: String,
    val endAddress: String,
    val isChangeStart: Boolean = false,
    val isChangeEnd: Boolean = false,
    val isUsePointFunction:Boolean = true,
) : Serializable
