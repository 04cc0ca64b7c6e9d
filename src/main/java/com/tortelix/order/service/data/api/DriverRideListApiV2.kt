/*
 * Declares a slimmer set of Retrofit GET calls on the same nearby ride-list paths. They send no
 * rideType, goTimeType, plan_start_date, dateList, tollFeeTypeList or area_type keys. Route-based
 * calls return InterNearByRideListResp and point-based calls return InnerNearByRideListResp, each
 * as an RxJava Observable that requests on subscription. Every parameter is nullable, so the
 * caller can leave out any key, including page and page_size, by passing null. The companion holds
 * named list_scene values.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

/**
 * The two route methods share their paths and response types with getNearByOrderListInter and
 * getNearByOrderListInterFuzzy in DriverRideListApi. The two point methods share theirs with
 * getNearByOrderV2List and getNearByOrderListFuzzy. The point methods send no route or
 * destination-city keys, and getNearByOrderListFuzzy is the only method here without
 * coupon_set_ids.
 */
interface DriverRideListApiV2 {

    /**
     * 获取近途-行程列表
     */
    @GET("carpool/list/v2/driver/nearby/inter")
    fun getInterNearByOrderList(
            @Query("center_longitude") centerLongitude: String?, // 乘客目的地地图中心点经度
            @Query("center_latitude") centerLatitude: String?, // 乘客目的地地图中心点纬度
            @Query("sort_type") sortType: Int?, // 排序类型(1: 智能推荐 2:时间最早)
            @Query("user_cid") userCid: String?, // 用户ID
            @Query("route_id") routeId: String?, // 路线id
            @Query("route_type") routeType: Long?, // 路线类型
            @Query("call_page_source") callPageSource: String?, // 1：车主传来的列表模糊，-1为不传
            @Query("ai_tracker") aiTracker: String?, // ai埋点信息
            @Query("page") page: Int?, // 分页页数
            @Query("coupon_set_ids") couponSetIds: String?, // 优惠卷ID
            @Query("dest_end_city_list") destEndCityList: String?, // 可多选，逗号分割，如果是选择全城市，需要所有的城市
            @Query("page_size") pageSize: Int?, // 分页大小
            @Query("search_type") searchType: Int?,//0-其他入口，1-列表搜索
            @Query("commonParams") commonParams: String?,
            @Query("list_scene") listScene: Int?,
            @Query("gray_type") grayType: Int?//“-1”表示不访问灰度路由，大于-1的值，是否要自己做随机
    ): Observable<InterNearByRideListResp>

    /**
     * 获取近途-行程列表-模糊匹配
     */
    @GET("carpool/list/v2/driver/route/fuzzy")
    fun getInterNearByOrderListFuzzy(
            @Query("center_longitude") centerLongitude: String?, // 乘客目的地地图中心点经度
            @Query("center_latitude") centerLatitude: String?, // 乘客目的地地图中心点纬度
            @Query("sort_type") sortType: Int?, // 排序类型(1: 智能推荐 2:时间最早)
            @Query("commonParams") commonParams: String?,
            @Query("user_cid") userCid: String?, // 用户ID
            @Query("route_id") routeId: String?, // 路线id
            @Query("route_type") routeType: Long?, // 路线类型
            @Query("call_page_source") callPageSource: String?, // 1：车主传来的列表模糊，-1为不传
            @Query("ai_tracker") aiTracker: String?, // ai埋点信息
            @Query("page") page: Int?, // 分页页数
            @Query("coupon_set_ids") couponSetIds: String?, // 优惠卷ID
            @Query("dest_end_city_list") destEndCityList: String?, // 可多选，逗号分割，如果是选择全城市，需要所有的城市
            @Query("page_size") pageSize: Int?, // 分页大小
            @Query("search_type") searchType: Int?,//0-其他入口，1-列表搜索
            @Query("list_scene") listScene: Int?,
            @Query("gray_type") grayType: Int?//“-1”表示不访问灰度路由，大于-1的值，是否要自己做随机
    ): Observable<InterNearByRideListResp>

    /**
     * 获取近途-行程列表
     */
    @GET("carpool/list/v2/driver/nearby")
    fun getNearByOrderList(
            @Query("user_cid") userCid: String?, // 用户ID
            @Query("center_longitude") centerLongitude: String?, // 乘客定位地图中心点经度
            @Query("center_latitude") centerLatitude: String?, // 乘客定位地图中心点纬度
            @Query("page") page: Int?, // 分页页数
            @Query("page_size") pageSize: Int?, // 分页大小
            @Query("sort_type") sortType: Int?, // 排序类型(1: 智能推荐 2:时间最早)
            @Query("ai_tracker") aiTracker: String?, // ai埋点信息
            @Query("coupon_set_ids") couponSetIds: String?, // 优惠卷ID
            @Query("search_type") searchType: Int?,//0-其他入口，1-列表搜索
            @Query("commonParams") commonParams: String?,
            @Query("list_scene") listScene: Int?,
            @Query("gray_type") grayType: Int?//“-1”表示不访问灰度路由，大于-1的值，是否要自己做随机
    ): Observable<InnerNearByRideListResp>

    /**
     * 获取近途-行程列表-模糊匹配
     */
    @GET("carpool/list/v2/driver/nearby/fuzzy")
    fun getNearByOrderListFuzzy(
            @Query("user_cid") userCid: String?, // 用户ID
            @Query("center_longitude") centerLongitude: String?, // 乘客定位地图中心点经度
            @Query("center_latitude") centerLatitude: String?, // 乘客定位地图中心点纬度
            @Query("page") page: Int?, // 分页页数
            @Query("page_size") pageSize: Int?, // 分页大小
            @Query("sort_type") sortType: Int?, // 排序类型(1: 智能推荐 2:时间最早)
            @Query("commonParams") commonParams: String?,
            @Query("ai_tracker") aiTracker: String?, // ai埋点信息
            @Query("search_type") searchType: Int?,//0-其他入口，1-列表搜索
            @Query("list_scene") listScene: Int?,
            @Query("gray_type") grayType: Int?//“-1”表示不访问灰度路由，大于-1的值，是否要自己做随机
    ): Observable<InnerNearByRideListResp>

    /**
     * These are plain Int constants, not an enum, so the listScene parameters accept any Int. The
     * four values run from 4 to 7, each list kind followed directly by its fuzzy variant.
     */
    companion object {
        const val LIST_SCENE_NEAR_INTER = 4//近途-行政区
        const val LIST_SCENE_NEAR_INTER_FUZZY = 5//近途-行政区-模糊匹配
        const val LIST_SCENE_NEAR_INNER = 6//近途-点对点
        const val LIST_SCENE_NEAR_INNER_FUZZY = 7//近途-点对点-模糊匹配
    }
}
