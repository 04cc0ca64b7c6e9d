/*
 * Mutable, serializable position sample whose equality and hash use only timeStamp, so two beans
 * with the same time but different coordinates count as equal.
 */
package com.tortelix.imservice.logic.business.location

import java.io.Serializable

/**
 * 自定义地图封装 类
 */
class LocationBean : Serializable {
    //经度
    var longitude = 0.0
    //纬度
    var latitude = 0.0
    //定位服务当前可获取到方位角信息
    var angle = 0.0
    //时间戳
    var timeStamp: Long = 0
    //业务类型和orderId 拼接成一个String
    var sid: String? = null

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || javaClass != obj.javaClass) return false
        val that = obj as LocationBean
        return timeStamp == that.timeStamp
    }

    override fun hashCode(): Int {
        // Folds the 64-bit time into an Int, for example 0x100000001 gives 0x100000000 after the
        // xor, which truncates to 0.
        return (timeStamp xor (timeStamp ushr 32)).toInt()
    }

    override fun toString(): String {
        return "latitude $latitude,longitude $longitude,angle $angle," + "sid" + sid
    }
}
