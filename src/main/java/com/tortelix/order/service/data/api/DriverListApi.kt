/*
 * Declares the Retrofit HTTP contract for the driver-side carpool screens. Each method pairs an
 * HTTP verb with a relative path, turns its arguments into query parameters or form fields under
 * the annotated keys, and returns an RxJava Observable of the declared response type. The
 * interface holds no state, and Retrofit builds its implementation from the annotations alone.
 * Several paths are shared between verbs, so the verb picks the operation: the navigation list
 * (GET/DELETE), the temporary route (DELETE/PUT), auto-bidding (POST/GET/DELETE), the popwindow
 * (POST/GET) and usualRoute (GET/POST). Almost every argument is nullable, and Retrofit leaves a
 * null query or field value out of the request rather than sending it empty.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.CancelAutoBiddingResp
import com.tortelix.order.service.data.api.response.carpool.driver.ChangeNearRouteResp
import com.tortelix.order.service.data.api.response.carpool.driver.DUpdateUsualRouteResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingGuideInfoResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingInfoResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverNaviFirstGoListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverUnReachableMoneyResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetMultiOrderListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetPackRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteBroadcastRidesResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualDialogStatusResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteInfoResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.PostAutoBiddingResp
import com.tortelix.order.service.data.api.response.carpool.driver.UpdateRouteInfoResp

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

import io.reactivex.Observable

/**
 * Callers use the proxy returned by Retrofit.create. The paths have no leading slash, so they
 * resolve relative to the base URL and keep any path prefix it carries. Returning Observable needs
 * an RxJava 2 call adapter registered on the Retrofit builder; without one, Retrofit rejects a
 * method when it is first invoked. Nothing is sent until the Observable is subscribed, and each
 * subscription starts its own request.
 */
interface DriverListApi {
    /**
     * This GET shares its path with the DELETE below it. Only user_cid is sent, so a null userCid
     * produces a request with no query string at all.
     */
    @GET("carpoolroute/routes/poi/navigation")
    fun getDriverNaviFirstGoList(
        @Query("user_cid")
        userCid: String?
    ): Observable<GetDriverNaviFirstGoListResp>

    /**
     * DELETE sends its parameters in the URL and has no body. route_id is a String here, while
     * route ids elsewhere in this interface are Long, so the id goes out exactly as the caller
     * formatted it.
     */
    @DELETE("carpoolroute/routes/poi/navigation")
    fun deleteDriverNaviFirstGoList(
        @Query("user_cid")
        userCid: String?,
        @Query("route_id")
        routeId: String?
    ): Observable<BaseEntity>

    /**
     * Reads with user_cid alone. A non-2xx status or a body the converter cannot parse arrives as
     * onError on the Observable, not as a thrown exception, so subscribers need an error handler.
     */
    @GET("carpool/driverquery/driver/unreachable")
    fun getDriverUnReachableMoney(
        @Query("user_cid")
        userCid: String?
    ): Observable<GetDriverUnReachableMoneyResp>

    /**
     * The list is fetched again on every subscription. Subscribing twice, for example from two
     * observers without sharing the stream, sends two identical requests.
     */
    @GET("carpool/his/driver/ride/list/todo")
    fun getDriverTodoRideList(
        @Query("user_cid")
        userCid: String?
    ): Observable<GetDriverTodoRideListResp>

    // 查询是否进了司机常用路线播报推送目标人群
    @GET("carpoolroute/driver/usual/route/popup/status")
    fun getUsualDialogStatus(
        @Query("user_cid")
        userCid: String?
    ): Observable<GetUsualDialogStatusResp>

    // 关闭常用路线播报推送弹窗
    @POST("carpoolroute/driver/usual/route/popup/feedback")
    fun closeUsualDialog(
        @Query("user_cid")
        userCid: String?,
        @Query("action_type")
        actionType: Int?
    ): Observable<BaseEntity>

    // 常用路线-快速启动开关
    @POST("carpoolroute/driver/usual/route/quick/enable/batch")
    fun batchEnableUsualRoute(
        @Query("user_cid")
        userCid: String?,
        @Query("switchJson")
        switchJson: String?,
        @Query("pushEnable")
        pushEnable: Int?
    ): Observable<BaseEntity>

    @POST("carpoolroute/route/near")
    fun changeNearRoute(
        @Query("user_cid")
        userCid: String?,
        @Query("route_type")
        routeType: Int?,
        @Query("end_city_ids")
        endCityIds: String?,
        @Query("end_point_names")
        endCityNames: String?
    ): Observable<ChangeNearRouteResp>

    // 取消临时路线
    @DELETE("carpool/support/driver/route")
    fun cancelRoute(
        @Query("user_cid")
        userCid: String?,
        @Query("route_id")
        routeId: Long?,
        @Query("auto")
        auto: Int?,
        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<BaseEntity>

    // 更新司机临时路线详情
    @FormUrlEncoded
    @PUT("carpool/support/driver/route")
    fun updateRouteInfo(
        @Field("user_cid")
        userCid: String?,
        @Field("route_id")
        routeId: Long?,
        @Field("plan_start_time")
        planStartTime: String?,
        @Field("plan_end_time")
        plaEndTime: String?,
        @Field("seats_count")
        seatsCount: Int?,
        @Field("has_sameway_friends")
        hasSamewayFriends: Int?,
        @Field("start_latitude")
        startLatitude: String?,
        @Field("start_longitude")
        startLongitude: String?,
        @Field("start_address")
        startAddress: String?,
        @Field("start_long_address")
        startLongAddress: String?,
        @Field("start_baidu_area_name")
        startBaiduAreaName: String?,
        @Field("end_latitude")
        endLatitude: String?,
        @Field("end_longitude")
        endLongitude: String?,
        @Field("end_address")
        endAddress: String?,
        @Field("end_long_address")
        endLongAddress: String?,
        @Field("end_baidu_area_name")
        endBaiduAreaName: String?,
        @Field("center_longitude")
        center_longitude: String?,
        @Field("center_latitude")
        center_latitude: String?
    ): Observable<UpdateRouteInfoResp>

    // 获取司机临时路线进行中订单
    @GET("carpool/list/driver/route/old")
    fun getTemporaryRouteRideList(
        @Query("user_cid")
        userCid: String?,
        @Query("route_id")
        routeId: Long?,
        @Query("route_type")
        routeType: Int?,
        @Query("page")
        page: Int?,
        @Query("page_size")
        pageSize: Int?,

        @Query("order_by")
        orderBy: Int?,

        @Query("call_page_source")
        callPageSource: String?,

        @Query("ai_tracker")
        aiTracker: String?,
        @Query("card_id")
        cardId: String?,
        @Query("eco_route_type")
        ecoRouteType: Int?,
        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<GetRouteRideListResp>

    //获取司机多人顺路订单
    @GET("carpool/list/driver/multi")
    fun getInnerMultiRideList(
        @Query("user_cid")
        userCid: String?,

        @Query("last_ride_id")
        lastRideId: String?,
        @Query("page")
        page: Int?,
        @Query("page_size")
        pageSize: Int?,
        @Query("usual_route_id")
        usualRouteId: String?,
        @Query("temporary_route_id")
        temporaryRouteId: String?,

        @Query("ai_tracker")
        aiTracker: String?,

        @Query("order_by")
        orderBy: Int?,

        @Query("seat_num")
        seatNum: Int?,

        @Query("eco_route_type")
        ecoRouteType: Int?,

        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<GetMultiOrderListResp>

    //获取同城跨城融合多人拼单订单列表
    @GET("carpool/list/driver/multi/inter")
    fun getInterMultiRideList(
        @Query("user_cid")
        userCid: String?,

        @Query("last_ride_id")
        lastRideId: String?,
        @Query("page")
        page: Int?,
        @Query("page_size")
        pageSize: Int?,
        @Query("usual_route_id")
        usualRouteId: String?,
        @Query("temporary_route_id")
        temporaryRouteId: String?,

        @Query("ai_tracker")
        aiTracker: String?,

        @Query("order_by")
        orderBy: Int?,

        @Query("seat_num")
        seatNum: Int?,

        @Query("eco_route_type")
        ecoRouteType: Int?,

        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<GetMultiOrderListResp>

    /**
     * Both route ids are optional Longs rendered with toString: a temporaryRouteId of 42 becomes
     * temporary_route_id=42. If usualRouteId is null, its key is left out entirely. A caller can
     * therefore send either id, both or neither, and the server sees only the keys that are
     * present. The same rule applies to the filter and paging values.
     */
    @GET("carpooldriver/query/packRide/list")
    fun getPackRideList(
        @Query("user_cid")
        userCid: String?,
        @Query("temporary_route_id")
        temporaryRouteId: Long?,
        @Query("usual_route_id")
        usualRouteId: Long?,
        @Query("route_type")
        routeType: Int?,
        @Query("page")
        page: Int?,
        @Query("page_size")
        pageSize: Int?,
        @Query("dest_city")
        destCity: Int?,
        @Query("business")
        business: String?,
        @Query("order_by")
        orderBy: Int?,
        @Query("visible_range")
        visibleRange: Int?,
        @Query("source_cid")
        sourceCid: String?,
        @Query("ai_tracker")
        aiTracker: String?,
        @Query("call_page_source")
        callPageSource: String?,

        @Query("eco_route_type")
        ecoRouteType: Int?,

        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<GetPackRideListResp>

    @FormUrlEncoded
    @POST("carpoolroute/driver/autobid/popwindow")
    fun showAutoBiddingGuide(
        @Field("userCid")
        userCid: String?,
        @Field("routeCategory")
        routeCategory: Int?,
        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<BaseEntity>

    /**
     * This GET uses the same path as the POST above. Here all four values are query parameters,
     * and userCid and routeCategory keep the camelCase keys of that POST instead of the user_cid
     * key most other methods use.
     */
    @GET("carpoolroute/driver/autobid/popwindow")
    fun getAutoBiddingGuideInfo(
        @Query("userCid")
        userCid: String?,
        @Query("routeCategory")
        routeCategory: Int?,
        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<GetAutoBiddingGuideInfoResp>

    /**
     * All arguments are form fields, including center_longitude and center_latitude, which the
     * popwindow POST sends as query parameters instead. A null argument is dropped from the body,
     * so only the non-null settings reach the server. Times, dates and the string settings such as
     * comment_preference or common_params are passed through as strings, so the caller owns their
     * format; Retrofit only form-encodes them. Many neighbouring parameters share a type, so
     * positional calls get no compiler check on their order, while named arguments keep each value
     * tied to its key.
     */
    @FormUrlEncoded
    @POST("carpool/support/driver/autoBidding")
    fun postAutoBidding(
        @Field("user_cid")
        userCid: String?,
        @Field("auto_bidding_id")
        autoBiddingId: Long?,
        @Field("autobidding_type")
        autobiddingType: Int?,
        @Field("route_id")
        routeId: Long?,
        @Field("route_category")
        routeCategory: Int?,
        @Field("plan_start_time")
        planStartTime: String?,
        @Field("publish_date")
        publishDate: String?,
        @Field("time_scale")
        timeScale: Int?,
        @Field("seats_count")
        seatsCount: Int?,
        @Field("start_latitude")
        startLatitude: String?,
        @Field("start_longitude")
        startLongitude: String?,
        @Field("start_city_id")
        startCityId: Int?,
        @Field("end_latitude")
        endLatitude: String?,
        @Field("end_longitude")
        endLongitude: String?,
        @Field("end_city_id")
        endCityId: Int?,
        @Field("has_sameway_friends")
        hasSamewayFriends: Int?,
        @Field("has_body_discomfort")
        hasBodyDiscomfort: Int?,
        @Field("ride_preference")
        ridePreference: Int?,
        @Field("match_percent")
        matchPercent: Int?,
        @Field("highway_preference")
        highwayPreference: Int?,
        @Field("start_distance")
        startDistance: Int?,
        @Field("end_distance")
        endDistance: Int?,
        @Field("profile_base_time")
        profile_base_time: String?,
        @Field("time_frame")
        time_frame: Int?,
        @Field("plan_earliest_time")
        planEarliestTime: String?,
        @Field("plan_latest_time")
        planLatestTime: String?,
        @Field("min_distance")
        minDistance: Int?,
        @Field("max_distance")
        maxDistance: Int?,
        @Field("driver_coupon_setting")
        driver_coupon_setting: Int?,
        @Field("auto_bid_multi_ride_setting")
        autoBidMultiRideSetting: Int?,
        @Field("comment_preference")
        commentPreference: String?,
        @Field("center_longitude")
        center_longitude: String?,
        @Field("center_latitude")
        center_latitude: String?,
        @Field("ride_type_list")
        rideTypeList: String?,
        @Field("common_params")
        commonParams: String?,
        @Field("user_gray")
        userGray: Int?,
        @Field("out_call_switch")
        outCallSwitch: Int?,
        @Field("sameway_carpool_config")
        samewayCarpoolConfig: String?,
        @Field("max_order_count")
        maxOrderCount: Int?,
        @Field("from_type")
        fromType: Int?,
        @Field("prefer_traveled_together_passengers")
        preferTraveledTogetherPassengers: Int?
    ): Observable<PostAutoBiddingResp>

    /**
     * This GET reads from the path that postAutoBidding writes and cancelAutoBidding deletes. The
     * record is chosen by auto_bidding_id, and type and source are forwarded as bare integers. A
     * null autoBiddingId leaves the key out rather than sending an empty id.
     */
    @GET("carpool/support/driver/autoBidding")
    fun getAutoBiddingInfo(
        @Query("user_cid")
        userCid: String?,
        @Query("auto_bidding_id")
        autoBiddingId: Long?,
        @Query("type")
        type: Int?,
        @Query("source")
        source: Int?,
        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<GetAutoBiddingInfoResp>

    /**
     * Unlike the other DELETE methods here, which return BaseEntity, this one parses into
     * CancelAutoBiddingResp, so callers can read cancellation-specific fields from the result. Its
     * parameters go in the URL, since DELETE carries no body here.
     */
    @DELETE("carpool/support/driver/autoBidding")
    fun cancelAutoBidding(
        @Query("user_cid")
        userCid: String?,
        @Query("auto_bidding_id")
        autoBiddingId: Long?,
        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<CancelAutoBiddingResp>

    // 获取司机常用路线列表
    @GET("carpool/support/driver/route/usual/list")
    fun getDriverUsualRouteList(
        @Query("user_cid")
        userCid: String?,
        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?,
        @Query("active_exp")
        active_exp: String?
    ): Observable<GetUsualRouteListResp>

    // 获取司机常用路线详情
    @GET("carpool/support/driver/usualRoute")
    fun getUsualRouteInfo(
        @Query("user_cid")
        userCid: String?,
        @Query("route_id")
        routeId: String?,
        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<GetUsualRouteInfoResp>

    /**
     * Both parameters are non-null Kotlin Strings, so Kotlin callers cannot leave out either key.
     * The route_sequence value is bound to a parameter named routeType; the key sent comes from
     * the annotation, not the parameter name. The layout of the sequence string is set entirely by
     * the caller.
     */
    @POST("carpoolroute/usual/saveSequence")
    fun changeUsualRouteSeq(
        @Query("user_cid")
        userCid: String,
        @Query("route_sequence")
        routeType: String
    ): Observable<BaseEntity>

    /**
     * 获取司机常用路线播报订单
     */
    @GET("carpoolroute/broadcast/ride")
    fun getDriverUsualRouteBroadcastRide(
        @Query("user_cid")
        userCid: String?,
        @Query("search_routes")
        searchRoutesParams: String
    ): Observable<GetRouteBroadcastRidesResp>

    /**
     * orderBy is a String here but an Int in the temporary-route and multi-ride lists, so the same
     * ordering value must be supplied in the type each method declares. The response type is
     * shared with getUsualRouteRideList, so both lists can go through the same parsing and display
     * code. day_filter narrows results by an integer the caller supplies, and paging comes from
     * page and page_size.
     */
    @GET("carpool/list/driver/work")
    fun getWorkRouteRideList(
        @Query("user_cid")
        userCid: String?,
        @Query("ride_type")
        rideType: Int?,
        @Query("page")
        page: Int?,
        @Query("page_size")
        page_size: Int?,
        @Query("day_filter")
        dayFilter: Int?,
        @Query("order_by")
        orderBy: String?,
        @Query("ai_tracker")
        aiTracker: String?,
        @Query("card_id")
        cardId: String?,
        @Query("eco_route_type")
        ecoRouteType: Int?,
        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<GetUsualRouteRideListResp>

    /**
     * 获取司机常用路线抢单详情
     */
    @GET("carpool/list/driver/route")
    fun getUsualRouteRideList(
        @Query("user_cid")
        userCid: String?,
        @Query("usual_route_id")
        usualRouteId: Long?,
        @Query("start_lon")
        startLon: String?,
        @Query("start_lat")
        startLat: String?,
        @Query("end_lon")
        endLon: String?,
        @Query("end_lat")
        endLat: String?,
        @Query("plan_start_time")
        planStartTime: String?,
        @Query("page")
        page: Int?,
        @Query("page_size")
        pageSize: Int?,
        @Query("day_filter")
        dayFilter: Int?,
        @Query("order_by")
        orderBy: String?,
        @Query("ai_tracker")
        aiTracker: String?,
        @Query("card_id")
        cardId: String?,
        @Query("eco_route_type")
        ecoRouteType: Int?,
        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<GetUsualRouteRideListResp>

    /**
     * 更新司机常用路线详情
     */
    @POST("carpool/support/driver/usualRoute")
    fun updateUsualRouteInfo(
        @Query("user_cid")
        userCid: String?,
        @Query("usual_route_id")
        usualRouteId: Long?,
        @Query("start_lon")
        startLon: String?,
        @Query("start_lat")
        startLat: String?,
        @Query("start_long_addr")
        startLongAddr: String?,
        @Query("start_short_addr")
        startShortAddr: String?,
        @Query("end_lon")
        endLon: String?,
        @Query("end_lat")
        endLat: String?,
        @Query("end_long_addr")
        endLongAddr: String?,
        @Query("end_short_addr")
        endShortAddr: String?,
        @Query("plan_start_time")
        planStartTime: String?,
        @Query("route_name")
        routeName: String?,
        @Query("push_state")
        pushState: Int?,
        @Query("push_days")
        pushDays: Int?,
        @Query("from_type")
        fromType: Int?,
        @Query("center_longitude")
        center_longitude: String?,
        @Query("center_latitude")
        center_latitude: String?
    ): Observable<DUpdateUsualRouteResp>
}
