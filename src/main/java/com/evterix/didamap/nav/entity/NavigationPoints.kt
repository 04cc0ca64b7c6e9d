package com.evterix.didamap.nav.entity

import com.evterix.didamap.entity.LatLng
import java.io.Serializable

/**
 * 导航点类，用于存储起点和终点的经纬坐标
 * 
 * @property startPoint 起点坐标
 * @property endPoint 终点坐标
 * @property key 键值
 */
data class NavigationPoints(
    val startPoint: LatLng? = null,
    val endPoint: LatLng? = null,
    var key: String? = null
) : Serializable
