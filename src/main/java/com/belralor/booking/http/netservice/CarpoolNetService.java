/*
 * Declares carpool HTTP endpoints as a Retrofit interface. Each method binds one HTTP verb to one
 * path: @Query parameters go into the URL, @Field parameters into a form-encoded body, and the
 * reply is converted into the named entity type and emitted by an RxJava Observable. The calls
 * cover phone numbers, ride details, highway fees, reviews, card packs, start-time suggestions,
 * group chat, ride follows and payments. Parameter keys are sent exactly as written, so changing
 * the spelling of a key, such as user_cid versus userCid, changes the parameter the server
 * receives.
 */
package com.belralor.booking.http.netservice;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancelBlameNewResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.ChangeRideInfoResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.belralor.booking.driver.entity.InviteRideListEntity;
import com.belralor.booking.driver.entity.RecommendPackRideResponse;
import com.belralor.booking.driver.entity.ValidateTripStartTimeEntity;
import com.belralor.booking.entity.DriverExtraFeeResp;
import com.belralor.booking.entity.DriverExtraFeeRespMulti;
import com.belralor.booking.entity.DvrHighWayStatus;
import com.belralor.booking.entity.FollowRelationEntity;
import com.belralor.booking.entity.FollowRideEntity;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.GetUserReviewTags;
import com.belralor.booking.entity.NearByRideCount;
import com.belralor.booking.entity.PauWeeklyCardEntity;
import com.belralor.booking.entity.PrepayGoods;
import com.belralor.booking.entity.QuickTransferDetail;
import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;
import com.belralor.booking.friend.entity.GroupChatInfoResp;
import com.belralor.booking.friend.entity.GroupInfoResp;
import com.belralor.booking.home.entity.DiscountBouns;
import com.belralor.booking.me.entity.ThanksFlowerResponse;
import com.belralor.booking.passenger.entity.AiSuggestTimeSuccessEntity;
import com.belralor.booking.passenger.entity.DriverCountEntity;
import com.belralor.booking.passenger.entity.DriverRecognitionStateEntity;
import com.belralor.booking.passenger.entity.GetRedFlowerEntity;
import com.belralor.booking.passenger.entity.GrayRideStationEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.entity.PlanStartTimeSuggestionEntity;
import com.belralor.booking.passenger.entity.RealNameGuideEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

/**
 * @desc: 拼车接口
 */
public interface CarpoolNetService {

    /**
     * Each Observable returned here runs its request when it is subscribed to, so every
     * subscription makes a separate HTTP call.
     */
    @GET("carpool/base/system/phonenum")
    Observable<GetPhoneNum> getPhoneNum(@Query("user_cid") String userCid, @Query("ride_id") String rideId, @Query("phone_type") String phoneType);

    /**
     * Passes up to three ride ids plus route ids. A null String argument is left out of the query
     * string by Retrofit, while eco_route_type, an int, is always sent.
     */
    @GET("carpooldriver/query/recommend/packRide")
    Observable<RecommendPackRideResponse> getRecommendPackRide(@Query("user_cid") String user_cid, @Query("ride_one_id") String ride_one_id, @Query("ride_two_id") String ride_two_id, @Query("temporary_route_id") String temporary_route_id, @Query("usual_route_id") String usual_route_id, @Query("eco_route_type") int eco_route_type, @Query("ride_three_id") String ride_three_id, @Query("replied_ride_id") String replied_ride_id);

    //获取封路附加费
    @GET("carpool/im/driver/remind/highway")
    Observable<DriverExtraFeeResp> getDriverExtraFee(@Query("user_cid") String userCid
            , @Query("ride_id") String rideId, @Query("source") String source);

    @FormUrlEncoded
    @POST("carpool/im/driver/remind/highway")
    Observable<BaseEntity> remindHighway(@Field("user_cid") String userCid
            , @Field("ride_id") String rideId, @Field("source") String source);

    /**
     * Source-retention annotation that groups the int constants below. The compiler drops it, so
     * it leaves nothing in the compiled class and has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
        /**
         * Value 0 of the Type constants; the three values run consecutively from 0 to 2.
         */
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
    }


    //多人获取封路附加费
    @GET("carpooldriver/query/ride/batch/gather/highwayFee")
    Observable<DriverExtraFeeRespMulti> getDriverExtraFeeMulti(@Query("user_cid") String userCid
            , @Query("rideIds") String rideIds, @Query("center_longitude") String centerLongitude, @Query("center_latitude") String centerLatitude);

    //乘客取消改单原因
    @GET("carpool/risk/cancel/reason/content")
    Observable<OrderCancelBlameNewResp> getCancelReasonContent(@Query("user_cid") String userCid, @Query("ride_id") String rideId, @Query("source_cid") String sourceCid);

    /**
     * insertRideId and the center coordinates are optional in the same way: passing null omits
     * them from the URL.
     */
    @GET("carpool/book/driver/ride/detail")
    Observable<GetRideOrderDetail> getDriverRideDetail(@Query("user_cid") String userCid, @Query("ride_id") String rideId, @Query("insert_ride_id") String insertRideId, @Query("center_longitude") String centerLongitude, @Query("center_latitude") String centerLatitude);

    /**
     * business_type is a primitive int, so it is always sent, with 0 when the caller has nothing
     * better to pass. invite_ride_list is one string that the caller must encode.
     */
    @GET("carpool/sustain/driver/inviteRide/list")
    Observable<InviteRideListEntity> getInviteRideList(@Query("user_cid") String userCid, @Query("business_type") int type, @Query("business_id") String id, @Query("invite_ride_list") String list);

    /**
     * Plain GET keyed by user and ride; the reply is read as RealNameGuideEntity.
     */
    @GET("carpool/passengerquery/new-ride/guide-pop/check")
    Observable<RealNameGuideEntity> checkNewRideGuidePop(@Query("user_cid") String userCid, @Query("ride_id") String rideId);

    //周卡购买
    @POST("carpoolpay/defaultCardPack")
    Observable<BaseEntity> buyDefaultCardPack(@Query("user_cid") String user_cid
            , @Query("rideId") long rideId
            , @Query("cardPackId") long cardPackId
            , @Query("couponCount") int couponCount
            , @Query("cardPackRealPayPrice") int cardPackRealPayPrice
            , @Query("afterBuyCardPackPrice") int afterBuyCardPackPrice);

    //周卡购买方式查询
    @GET("carpoolpay/defaultCardPack")
    Observable<PauWeeklyCardEntity> getDefaultCardPack(@Query("userCid") String userCid, @Query("rideId") long rideId, @Query("calPrice") boolean calPrice);

    //获取用户点赞标签
    @GET("carpool/support/base/review/tags")
    Observable<GetUserReviewTags> getReviewTags(@Query("user_cid") String userCid, @Query("evaluate") String evaluate, @Query("role") String role, @Query("target_user_cid") String targetUserCid);

    /**
     * Form-encoded POST. tags is one string, so the caller joins multiple tags before the call,
     * and the encoding happens here. A null field value is left out of the body.
     */
    @FormUrlEncoded
    @POST("carpool/support/base/review")
    Observable<BaseEntity> submitReview(@Field("evaluate") String evaluate, @Field("user_cid") String userCid, @Field("ride_id") String rideId, @Field("tags") String tags, @Field("custom_evaluation") String customEvaluation);

    //司机支出收集
    @POST("carpooldriver/ride/batch/gather/highwayFee")
    Observable<DvrHighWayStatus> gatherHighwayFeeBatch(@Query("user_cid") String userCid, @Query("highwayFeeListJson") String highwayFeeListJson, @Query("center_longitude") String centerLongitude, @Query("center_latitude") String centerLatitude);

    //取消司机支出收集
    @DELETE("carpooldriver/ride/batch/gather/highwayFee")
    Observable<BaseEntity> deleteHighwayFeeBatch(@Query("user_cid") String userCid, @Query("rideIds") String rideIds, @Query("center_longitude") String centerLongitude, @Query("center_latitude") String centerLatitude);

    /**
     * Takes two pairs of coordinates, lon and lat together with center_longitude and
     * center_latitude, all passed as strings, so the caller controls their formatting.
     */
    @GET("carpool/support/comment/list")
    Observable<BaseCommentListResp> getCommentList(@Query("ride_type") String rideType, @Query("lon") String lon, @Query("lat") String lat, @Query("center_longitude") String centerLongitude, @Query("center_latitude") String centerLatitude);

    //司机正在进行识别状态
    @GET("carpool/driverquery/pre/recognition/doing")
    Observable<DriverRecognitionStateEntity> getDriverRecognitionState(@Query("user_cid") String userCid, @Query("ride_id") Long rideId);

    /**
     * Uses boxed Long and Integer so that a null rideId, thankFeeType or source is simply left out
     * of the query instead of being sent as 0.
     */
    @GET("carpool/passengerquery/thankfee/info")
    Observable<GetThankFeeResp> getThankFeeInfo(@Query("userCid") String userCid, @Query("rideId") Long rideId, @Query("thankFeeType") Integer thankFeeType, @Query("source") Integer source);

    //拼车订单详情
    @GET("carpool/book/passenger/ride/detail")
    Observable<GetOrderDetailResp> getPassengerRideDetail(@Query("user_cid") String userCid, @Query("ride_id") String rideId);

    //乘客切匹配
    @GET("carpool/book/passenger/ride/change")
    Observable<ChangeRideInfoResp> changeRide(@QueryMap Map<String, String> params);

    /**
     * Form POST and DELETE share this path; the POST sets a driver highway price and the DELETE
     * removes it for the same user and ride.
     */
    @FormUrlEncoded
    @POST("carpool/book/driver/gather/highway")
    Observable<DvrHighWayStatus> gatherHighway(@Field("user_cid") String userCid, @Field("ride_id") String rideId, @Field("price") int price);

    /**
     * DELETE with query parameters only and no body. The batch variant above follows the same
     * pattern with rideIds.
     */
    @DELETE("carpool/book/driver/gather/highway")
    Observable<BaseEntity> deleteGatherHighway(@Query("user_cid") String userCid, @Query("ride_id") String rideId);

    /**
     * All seven values are strings, including coordinates and plan_start_time, so the caller
     * decides their format; a null one is dropped from the URL.
     */
    @GET("carpool/passengerquery/match/driver/count")
    Observable<DriverCountEntity> getMatchDriverCount(@Query("user_cid") String userCid, @Query("start_longitude") String startLongitude, @Query("start_latitude") String startLatitude, @Query("end_longitude") String endLongitude, @Query("end_latitude") String endLatitude, @Query("plan_start_time") String planStartTime, @Query("ride_type") String rideType);

    /**
     * Sends no user id, only the start coordinates, under camelCase keys.
     */
    @GET("carpool/book/ride/time/config")
    Observable<InterTimeConfigEntity> getRideTimeConfig(@Query("startLongitude") String startLongitude, @Query("startLatitude") String startLatitude);
    //灰色行程站点查询
    @GET("carpool/grayconfig/ride/station")
    Observable<GrayRideStationEntity> getGrayRideStation(@Query("user_cid") String userCid, @Query("plan_start_time") String planStartTime
            , @Query("start_longitude") String startLongitude, @Query("start_latitude") String startLatitude
            , @Query("end_longitude") String endLongitude, @Query("end_latitude") String endLatitude
            , @Query("time_type") int timeType, @Query("available_start_time_from") String availableStartTimeFrom
            , @Query("available_start_time_to") String availableStartTimeTo, @Query("time_scale_mins") int timeScaleMins
            , @Query("change_ride") int changeRide, @Query("start_short_addr") String startShortAddr
            , @Query("end_short_addr") String endShortAddr, @Query("person_num") String personNum
            , @Query("tab_desc") String tabDesc);
    //出发时间可选时间点
    @GET("carpool/passengerquery/planstarttime/suggestion")
    Observable<PlanStartTimeSuggestionEntity> getPlanStartTimeSuggestion(@Query("userCid") String userCid, @Query("rideId") String rideId
            , @Query("suggestType") int suggestType);
    //最佳时间点
    @POST("carpool/passenger/update/planstarttime")
    Observable<AiSuggestTimeSuccessEntity> updatePlanStartTime(@Query("userCid") String userCid, @Query("user_cid") String user_cid
            , @Query("startTimeFrom") String startTimeFrom, @Query("startTimeEnd") String startTimeEnd
            , @Query("rideId") String rideId, @Query("bestPlanStartTime") String bestPlanStartTime);

    //获取当前行程群聊信息
    @GET("im/group/base")
    Observable<GroupInfoResp> getGroupInfo(@Query("cid") String cid, @Query("groupId") String groupId);

    //群聊查询群成员
    @GET("carpool/im/groupChat/info")
    Observable<GroupChatInfoResp> getGroupChatInfo(@Query("user_cid") String userCid, @Query("groupId") String groupId
            , @Query("role") int role);


    //快速转单详情
    @GET("carpool/book/driver/transfer/quick/detail")
    Observable<QuickTransferDetail> getQuickTransferDetail(@Query("user_cid") String userCid, @Query("ride_id") String rideId);

    /**
     * Sends the start time as a string query; validating it is the server's work, and the reply
     * comes back as ValidateTripStartTimeEntity.
     */
    @GET("carpool/support/trip/validate")
    Observable<ValidateTripStartTimeEntity> validateTripStartTime(@Query("plan_start_time") String planStartTime);

    //点赞组件查询
    @GET("carpool/ugc/flower")
    Observable<GetRedFlowerEntity> getRedFlower(@Query("user_cid") String userCid, @Query("ride_id") String rideId, @Query("role") String role, @Query("source") String source);

    /**
     * Reads the follow relation for one ride follow id; the follow and unfollow POSTs below use
     * the same id.
     */
    @GET("carpoolroute/ride/follow/relation")
    Observable<FollowRelationEntity> getFollowRelation(@Query("user_cid") String userCid, @Query("ride_follow_id") String rideFollowId);

    /**
     * Mixes a String follow id with a primitive long rideId and int type, so the two primitives
     * are always present in the query string.
     */
    @POST("carpoolroute/ride/follow")
    Observable<FollowRideEntity> followRide(@Query("user_cid") String userCid, @Query("ride_follow_id") String rideFollowId, @Query("ride_id") long rideId, @Query("type") int type);
    //取消提醒
    @POST("carpoolroute/ride/unFollow")
    Observable<BaseEntity> unfollowRide(@Query("user_cid") String userCid, @Query("ride_follow_id") String rideFollowId);
    //附近行程数量接口
    @GET("carpool/list/driver/nearby/count")
    Observable<NearByRideCount> getNearbyRideCount(@Query("userCid") String userCid, @Query("longitude") String longitude, @Query("latitude") String latitude, @Query("route_type") int routeType);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL. The other endpoints here are relative to the base URL.
     */
    @GET("/payment/carpool/bonus/handle")
    Observable<DiscountBouns> handleBonus(@Query("user_cid") String userCid, @Query("ride_id") String rideId, @Query("coupon_fee") String couponFee, @Query("balance_credit") String balanceCredit);

    //获取感谢花列表
    @GET("carpool/ugc/flowers")
    Observable<ThanksFlowerResponse> getThanksFlowers(@Query("user_cid") String userCid, @Query("page") int page, @Query("page_size") int pageSize);

    //获取心意
    @FormUrlEncoded
    @POST("payment/taxi/goods/prepay")
    Observable<PrepayGoods> prepayGoods(@Field("user_cid") String userCid, @Field("business_id") String businessId, @Field("business_type") int businessType
            , @Field("goods_id") String goodsId, @Field("type") String type);
}
