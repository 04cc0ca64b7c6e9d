/*
 * Turns a CarpoolRequestPriceParam into a flat map keyed by snake_case request names and sends it
 * to ICarpoolAboutPriceApi to get a price range. The map is rebuilt on every call, so nothing
 * carries over between requests.
 */
package com.tortelix.order.service.data.repository.passenger.placeorder

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.ICarpoolAboutPriceApi
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolRequestPriceParam
import com.tortelix.order.service.logic.repository.carpool.passenger.placeorder.ICarpoolAboutPriceRepository
import io.reactivex.Observable

/**
 * description : 预下单价格相关数据仓库实现类
 */
class CarpoolAboutPriceRepository : ICarpoolAboutPriceRepository {
    private val mApi: ICarpoolAboutPriceApi by lazy {
        OrderEngine.getInstance().createApi(ICarpoolAboutPriceApi::class.java)
    }

    // 组装参数
    private fun configParams(param: CarpoolRequestPriceParam) = mutableMapOf(
            Pair("user_cid", param.userCid),
            Pair("start_longitude", param.startLongitude),
            Pair("start_latitude", param.startLatitude),
            Pair("start_address", param.startAddress),
            Pair("start_long_address", param.startLongAddress),
            Pair("end_longitude", param.endLongitude),
            Pair("end_latitude", param.endLatitude),
            Pair("end_address", param.endAddress),
            Pair("end_long_address", param.endLongAddress),
            Pair("tip_price", param.tipPrice),
            Pair("person_num", param.personNum),
            Pair("ride_type", param.rideType),
            Pair("plan_start_time", param.planStartTime),
            Pair("ride_category", param.rideCategory)).apply {
        // Fourteen keys are always present. The four baidu city and district keys are added only
        // when they are non-null, so a missing value is left out of the request instead of being
        // sent. With only baiduStartCityId null, the map holds 17 entries.
        param.baiduStartCityId?.let { this["baidu_start_city_id"] = it }
        param.baiduStartDistrict?.let { this["baidu_start_district"] = it }
        param.baiduEndCityId?.let { this["baidu_end_city_id"] = it }
        param.baiduEndDistrict?.let { this["baidu_end_district"] = it }
    }

    /**
     * Builds a fresh map for each call and returns the API's Observable unchanged, without
     * subscribing or applying schedulers.
     */
    override fun carpoolRequestPrice(param: CarpoolRequestPriceParam): Observable<PriceRangeResp> {
        return mApi.carpoolRequestPrice(configParams(param))
    }
}
