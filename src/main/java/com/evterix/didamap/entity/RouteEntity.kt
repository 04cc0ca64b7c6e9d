package com.evterix.didamap.entity

import java.io.Serializable

/**
 * Java serialization succeeds only if LatLng is also Serializable; version, modelversion and label
 * default to empty.
 */
data class RouteEntity(

    val routeId: String?,
    val distance: Double,
    val duration: Double,
    val recommendMsg: String?,
    val fee: Double,
    val feeLength: Double?,
    val navStart: LatLng?,
    val navEnd: LatLng?,
    val trafficLightCount: Int,
    val points: List<LatLng>,
    val traffic: List< Int>?,
    val version: String? = "",
    val modelversion: String? = "",
    val label: String? = ""

) : Serializable
