/*
 * Defines reverse geocoding: implementations take a coordinate that may be null and report a
 * result or error code through ReGeoCallback.
 */
package map.search.service

import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.poi.entity.ReGeoResult

/**
 * 逆地址解析：根据坐标点获取地址
 */
abstract class ReGeoService {

    /**
     * 解析坐标点
     */
    abstract fun reGeocode(
        latlng: LatLng?,
        type: Int,
        support: Int,
        callBack: ReGeoCallback
    )

    interface ReGeoCallback {
        fun onResult(result: ReGeoResult?, searchError: Int)
    }

}
