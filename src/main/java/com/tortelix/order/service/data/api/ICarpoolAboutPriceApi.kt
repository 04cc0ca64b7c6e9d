/*
 * Declares two Retrofit GET calls whose whole query string comes from a map the caller builds.
 * They return price range or night scene data as RxJava Observables.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.NightSceneNightAloneResp
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import retrofit2.http.GET
import retrofit2.http.QueryMap
import io.reactivex.Observable

/**
 * The keys come from the map, so this interface fixes no parameter names. Each entry becomes one
 * query pair, and the Kotlin type rules out null keys and values.
 */
interface ICarpoolAboutPriceApi {
    /**
     * 获取拼车价格
     *
     * @param map
     * @return PriceRangeResp
     */
    @GET("carpool/base/passenger/price/new")
    fun carpoolRequestPrice(@QueryMap map: Map<String, String>): Observable<PriceRangeResp>


    /**
     * 拼车安全中心
     */
    @GET("carpool/safety/scene/nightalone")
    fun carpoolRequestScene(@QueryMap map: Map<String, String>): Observable<NightSceneNightAloneResp>
}
