/*
 * Requests night-scene information for a trip by reducing a CarpoolRequestPriceParam to a small
 * map and sending it through ICarpoolAboutPriceApi.carpoolRequestScene. Only the start point,
 * passenger count and planned times are used. The param's destination, address, tip and ride-type
 * fields are ignored here.
 */
package com.tortelix.order.service.data.repository.passenger.placeorder

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.ICarpoolAboutPriceApi
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.NightSceneNightAloneResp
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolRequestPriceParam
import io.reactivex.Observable

/**
 * description : 夜间单独使用仓库
 */
class CarpoolSceneNightAloneRepository {

    private val mApi: ICarpoolAboutPriceApi by lazy {
        OrderEngine.getInstance().createApi(ICarpoolAboutPriceApi::class.java)
    }

    private fun configParams(param: CarpoolRequestPriceParam) = mutableMapOf(
            Pair("user_cid", param.userCid),
            Pair("start_longitude", param.startLongitude),
            Pair("start_latitude", param.startLatitude),
            Pair("person_num", param.personNum),
            Pair("plan_start_time", param.planStartTime)).apply {
        // plan_end_time is the only optional key: with planEndTime null the map has 5 entries,
        // otherwise 6.
        param.planEndTime?.let { this["plan_end_time"] = it }
    }

    fun requestScene(params: CarpoolRequestPriceParam): Observable<NightSceneNightAloneResp> {
        return mApi.carpoolRequestScene(configParams(params))
    }
}
