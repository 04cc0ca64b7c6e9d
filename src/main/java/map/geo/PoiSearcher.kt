package map.geo

import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.poi.entity.ReGeoResult

/**
 * 按坐标搜索，结果通过 [ResultCallback] 返回
 */
abstract class PoiSearcher {


    interface ResultCallback {

        /**
         * The result may be null, so the code must be checked alongside it.
         */
        fun onResult(ridePoiInfo: ReGeoResult?, code: Int)
    }
    /**
     * 搜索 [latLng] 附近的信息，结果通过 [callBack] 返回
     */

    abstract fun search(latLng: LatLng?, page: Int, recallRadius: Int, callBack: ResultCallback)
}
