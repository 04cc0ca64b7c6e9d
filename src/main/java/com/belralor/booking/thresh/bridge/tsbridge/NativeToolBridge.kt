/*
 * Resolves a city id from a city name for script code; "getCityId" is the only type it serves.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import callback.ResultCallback
import com.belralor.booking.map.utils.LocationManager
import org.jetbrains.annotations.Nullable

/**
 * 获取城市ID
 */
class NativeToolBridge : INativeBridge {

    private val GET_CITY_ID = "getCityId"

    @Nullable
    override fun invoke(module: String, method: String, params: Map<String, Any>, callBack: ResultCallback?): Any? {
        // type is cast without a check, so a missing type throws. Any type other than getCityId
        // returns an empty string.
        val type = params["type"] as String
        val paramsCommon = params["params"] as Map<String, Any>?
        if (GET_CITY_ID == type) {
            return LocationManager.getBaiduCityIdByExactName(paramsCommon?.get("cityName") as String?)
        }
        return ""
    }
}
