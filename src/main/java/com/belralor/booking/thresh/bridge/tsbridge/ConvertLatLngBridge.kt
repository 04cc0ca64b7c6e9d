/*
 * Converts one coordinate between map coordinate systems through DidaMapManager. It returns the
 * converted LatLng as a JSON string, or null when the manager returns none.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.tortelix.imservice.util.GsonUtil
import callback.ResultCallback
import manager.DidaMapManager

// 更换地图坐标系
class ConvertLatLngBridge : INativeBridge {
    override fun invoke(module: String,
                        method: String,
                        params: Map<String, Any?>,
                        callback: ResultCallback?): Any? {
        // A missing or non-Double lat or lng becomes 0.0.
        val lat = params["lat"] as? Double ?: 0.0
        val lng = params["lng"] as? Double ?: 0.0
        val from = params["from"] as? String ?: ""
        val to = params["to"] as? String ?: ""
        // Only the four exact upper-case names are recognised. Anything else, including a missing
        // value, maps to TYPE.NULL, and the same rule applies to the target system below.
        val fromType = when (from) {
            "GAODE" -> TYPE.GAODE
            "BAIDU" -> TYPE.BAIDU
            "TENCENT" -> TYPE.TENCENT
            "GPS" -> TYPE.GPS
            else -> TYPE.NULL
        }

        val toType = when (to) {
            "GAODE" -> TYPE.GAODE
            "BAIDU" -> TYPE.BAIDU
            "TENCENT" -> TYPE.TENCENT
            "GPS" -> TYPE.GPS
            else -> TYPE.NULL
        }
        val newLatLng: LatLng? = DidaMapManager.getInstance().convertLatLng(lat, lng, fromType, toType)
        newLatLng?.let {
            return GsonUtil.objectToJson(it)
        }
        return null
    }
}
