/*
 * Declares Retrofit GET endpoints that fetch a driver's nearby ride list. Each call returns an
 * RxJava Observable that sends its request when subscribed. The methods split by response type.
 * The plain and fuzzy point-based lists decode into InnerNearByRideListResp. The route-based and
 * route-fuzzy lists decode into InterNearByRideListResp, and they also take route_id, route_type,
 * dest_city, dest_end_city_list and dest_area_list. The interface keeps no state between calls, so
 * the caller drives paging by passing page and page_size on every request. Retrofit drops a
 * nullable argument left null from the query string, while non-null Ints such as rideType,
 * goTimeType, page and page_size are always sent.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

interface DriverRideListApi {
    // 获取近途-行程列表
    @GET("carpool/list/driver/nearby")
    fun getNearByOrderList(
        @Query("gray_type") gray_type: Int?,//“-1”表示不访问灰度路由，大于-1的值，是否要自己做随机
        @Query("user_cid") userCid: String?,//用户ID
        @Query("rideType") carpoolOrderBy: Int,
        @Query("goTimeType") timeOrderBy: Int,
        @Query("sort_type") orderBy: Int?,
        @Query("plan_start_date") planStartDate: String?,
        @Query("center_longitude") longitude: String?,
        @Query("center_latitude") latitude: String?,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("business") business: String?,
        @Query("ai_tracker") ai_tracker: String?,
        @Query("filter_by") filter_by: String?, //不继续传
        @Query("coupon_set_ids") couponSetIds: String?,
        @Query("eco_route_type") ecoRouteType: Int?,
        @Query("dest_end_point_list") dest_end_point_list: String?,
        @Query("search_type") search_type: Int?,//0-其他入口，1-列表搜索
        @Query("dateList") dateList: String?,
        @Query("tollFeeTypeList") tollFeeTypeList: String?,
        @Query("area_type") area_type: Int?,
        @Query("ride_type_list") ride_type_list: String?,
        @Query("commonParams") commonParams: String?
    ): Observable<InnerNearByRideListResp>

    // 获取近途-行程列表-模糊匹配
    @GET("carpool/list/v2/driver/nearby/fuzzy")
    fun getNearByOrderListFuzzy(
        @Query("gray_type") gray_type: Int?,//“-1”表示不访问灰度路由，大于-1的值，是否要自己做随机
        @Query("user_cid") userCid: String?,//用户ID
        @Query("rideType") carpoolOrderBy: Int,
        @Query("goTimeType") timeOrderBy: Int,
        @Query("plan_start_date") planStartDate: String?,
        @Query("sort_type") orderBy: Int?,
        @Query("center_longitude") longitude: String?,
        @Query("center_latitude") latitude: String?,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("business") business: String?,
        @Query("eco_route_type") ecoRouteType: Int?,
        @Query("dest_end_point_list") dest_end_point_list: String?,
        @Query("coupon_set_ids") couponSetIds: String?,
        @Query("dateList") dateList: String?,
        @Query("tollFeeTypeList") tollFeeTypeList: String?,
        @Query("area_type") area_type: Int?,
        @Query("ride_type_list") ride_type_list: String?,
        @Query("commonParams") commonParams: String?,
        @Query("list_scene") list_scene: Int?
    ): Observable<InnerNearByRideListResp>

    // 获取近途-行程列表-行政区
    @GET("carpool/list/v2/driver/nearby/inter")
    fun getNearByOrderListInter(
        @Query("gray_type") gray_type: Int?,//“-1”表示不访问灰度路由，大于-1的值，是否要自己做随机
        @Query("user_cid") userCid: String?,//用户ID
        @Query("route_id") routeId: String?,//用于获取路线的id
        @Query("route_type") routeType: Long?,
        @Query("dest_city") destCity: Int?,//（即limit_point：起点自身城市，是为0）
        @Query("sort_type") orderBy: Int?,
        @Query("rideType") carpoolOrderBy: Int,
        @Query("goTimeType") timeOrderBy: Int,
        @Query("call_page_source") pageSource: String?,
        @Query("ai_tracker") aiTrackInfo: String?,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("coupon_set_ids") couponSetIds: String?,
        @Query("plan_start_date") planStartDate: String?,
        @Query("eco_route_type") ecoRouteType: Int?,
        @Query("dest_end_city_list") destEndCityList: String,//可多选，逗号分割，如果是选择全城市，需要所有的城市
        @Query("search_type") search_type: Int?,
        @Query("dateList") dateList: String?,
        @Query("tollFeeTypeList") tollFeeTypeList: String?,
        @Query("area_type") area_type: Int?,
        @Query("dest_area_list") dest_area_list: String?,
        @Query("dest_end_point_list") dest_end_point_list: String?,
        @Query("ride_type_list") ride_type_list: String?,
        @Query("commonParams") commonParams: String?,
        @Query("center_longitude") longitude: String?,
        @Query("center_latitude") latitude: String?,
        @Query("list_scene") list_scene: Int?
    ): Observable<InterNearByRideListResp>

    /**
     * 获取近途-行程列表-行政区特化
     */
    // 获取近途-行程列表-模糊匹配
    @GET("carpool/list/v2/driver/route/fuzzy")
    fun getNearByOrderListInterFuzzy(
        @Query("gray_type") gray_type: Int?,//“-1”表示不访问灰度路由，大于-1的值，是否要自己做随机
        @Query("user_cid") userCid: String?,//用户ID
        @Query("route_id") routeId: String?,//用于获取路线的id
        @Query("route_type") routeType: Long?,
        @Query("dest_city") destCity: Int?,//（即limit_point：起点自身城市，是为0）
        @Query("sort_type") orderBy: Int?,
        @Query("rideType") carpoolOrderBy: Int,
        @Query("goTimeType") timeOrderBy: Int,
        @Query("plan_start_date") planStartDate: String?,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("eco_route_type") ecoRouteType: Int?,
        @Query("dest_end_city_list") destEndCityList: String,//可多选，逗号分割，如果是选择全城市，需要所有的城市
        @Query("coupon_set_ids") couponSetIds: String?,
        @Query("dateList") dateList: String?,
        @Query("tollFeeTypeList") tollFeeTypeList: String?,
        @Query("area_type") area_type: Int?,
        @Query("dest_area_list") dest_area_list: String?,
        @Query("dest_end_point_list") dest_end_point_list: String?,
        @Query("ride_type_list") ride_type_list: String?,
        @Query("commonParams") commonParams: String?,
        @Query("center_longitude") longitude: String?,
        @Query("center_latitude") latitude: String?,
        @Query("list_scene") list_scene: Int?
    ): Observable<InterNearByRideListResp>

    // 获取近途-行程列表
    @GET("carpool/list/v2/driver/nearby")
    fun getNearByOrderV2List(
        @Query("gray_type") gray_type: Int?,//“-1”表示不访问灰度路由，大于-1的值，是否要自己做随机
        @Query("user_cid") userCid: String?,//用户ID
        @Query("rideType") carpoolOrderBy: Int,
        @Query("goTimeType") timeOrderBy: Int,
        @Query("sort_type") orderBy: Int?,
        @Query("plan_start_date") planStartDate: String?,
        @Query("center_longitude") longitude: String?,
        @Query("center_latitude") latitude: String?,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("business") business: String?,
        @Query("ai_tracker") ai_tracker: String?,
        @Query("filter_by") filter_by: String?, //不继续传
        @Query("coupon_set_ids") couponSetIds: String?,
        @Query("eco_route_type") ecoRouteType: Int?,
        @Query("dest_end_point_list") dest_end_point_list: String?,
        @Query("search_type") search_type: Int?,//0-其他入口，1-列表搜索
        @Query("dateList") dateList: String?,
        @Query("tollFeeTypeList") tollFeeTypeList: String?,
        @Query("area_type") area_type: Int?,
        @Query("ride_type_list") ride_type_list: String?,
        @Query("commonParams") commonParams: String?,
        @Query("list_scene") list_scene: Int?
    ): Observable<InnerNearByRideListResp>
}
