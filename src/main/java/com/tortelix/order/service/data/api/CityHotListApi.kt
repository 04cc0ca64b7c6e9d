package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.driver.DGetInnerCityHotListByZoneResp
import com.tortelix.order.service.data.api.response.carpool.driver.InnerCityHotListResultResp
import com.tortelix.order.service.data.api.response.carpool.driver.ProvinceCityListResultResp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 城市热门接口
 */
interface CityHotListApi {
    
    /**
     * 获取跨省热门城市列表
     * URL: carpool/support/base/data/intercity/hotList
     */
    @GET("carpool/support/base/data/intercity/hotList")
    fun getInterCityHotList(
        @Query("user_cid") user_cid: String?,
        @Query("longitude") longitude: String?,
        @Query("latitude") latitude: String?
    ): Observable<ProvinceCityListResultResp>
    
    /**
     * 获取市内热门城市列表
     * URL: carpool/support/base/data/innercity/hotList
     */
    @GET("carpool/support/base/data/innercity/hotList")
    fun getInnerCityHotList(
        @Query("user_cid") user_cid: String?,
        @Query("longitude") longitude: String?,
        @Query("latitude") latitude: String?,
        @Query("business_list") business_list: String?,
        @Query("is_extra") is_extra: Int
    ): Observable<InnerCityHotListResultResp>

    /**
     * 获取市内热门城市列表-按区域分组
     * URL: carpool/support/base/data/innercity/hotList/zone
     */
    @GET("carpool/support/base/data/innercity/hotList/zone")
    fun getInnerCityHotListByZone(
        @Query("user_cid") user_cid: String?,
        @Query("longitude") longitude: String?,
        @Query("latitude") latitude: String?
    ): Observable<DGetInnerCityHotListByZoneResp>
}
