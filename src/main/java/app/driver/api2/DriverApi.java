/*
 * Declares driver-side HTTP endpoints as a Retrofit service interface; Retrofit generates the
 * implementation, and every method returns an RxJava Observable that emits the response body
 * converted to the named entity type. Paths have no leading slash, so each is resolved relative to
 * the base URL of the Retrofit instance that creates the service. With the RxJava call adapter, no
 * request is sent until the Observable is subscribed to. All methods but getStationInfoElement are
 * GET requests whose annotated parameters become query-string entries; that one method sends its
 * three values as a form-encoded POST body.
 */
package app.driver.api2;

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.driver.entity.DriverMultiOrderData;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.driver.entity.InnerCityHotListResultEntity;
import com.belralor.booking.driver.entity.ProvinceCityListResultEntity;
import com.belralor.booking.driver.entity.UsualRouteListResult;
import com.belralor.booking.entity.DriverHomeTemporaryRouteStyleEntity;
import com.belralor.booking.entity.ProfilePoint;
import com.belralor.booking.entity.SupposePoint;
import com.belralor.booking.entity.jsonentity.AdListEntity;
import com.belralor.booking.home.entity.DriverBannerScrollBarEntity;
import com.belralor.booking.home.entity.EarnCouponScrollBarEntity;
import com.belralor.booking.map.entity.RecommendPoints;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DriverApi {


    /**
     * 获取本地默认地理点
     */
    @GET("carpool/poi/driver/user/profilePoint")
    Observable<ProfilePoint> getProfilePoint(@Query("user_cid") String userCid);


    /**
     * 获取站内广告整体接口
     */
    @GET("ad/event")
    Observable<AdListEntity> getAdList(@Query("ad_type") String adType, @Query("ad_position") String adPosition, @Query("role") String role, @Query("city_id") String cityId);

    /**
     * 获取站内广告整体接口 通过position
     */
    @GET("ad/event")
    Observable<AdListEntity> getAdListByPosition(@Query("ad_type") String adType, @Query("ad_position") String adPosition, @Query("role") String role, @Query("city_id") String cityId);

    /**
     * 获取站内广告整体接口，通过role
     */
    @GET("ad/event")
    Observable<AdListEntity> getAdEventByRole(@Query("user_cid") String userCid, @Query("role") int role, @Query("ad_type") String adType, @Query("ad_position") String adPosition, @Query("city_id") String cityId);




    /**
     * 推荐意向点
     */
    @GET("carpool/base/system/recommend/near/point")
    Observable<RecommendPoints> getNearRecommendPoints(@Query("longitude") String longitude,
                                                       @Query("latitude") String latitude,
                                                       @Query("address") String address,
                                                       @Query("fromPage") String fromPage);



    /**
     * 获取常用路线
     */
    @GET("carpool/support/driver/route/usual/list")
    Observable<UsualRouteListResult> getUsualRouteList(@Query("user_cid") String userCid);

    /**
     * 获取城内 热门意向点
     */
    @GET("carpool/support/base/data/innercity/hotList")
    Observable<InnerCityHotListResultEntity> getInnerCityHotList(@Query("user_cid") String userCid,
                                                                 @Query("longitude") String longitude,
                                                                 @Query("latitude") String latitude,
                                                                 @Query("business_list") String businessList,
                                                                 @Query("is_extra") String isExtra);

    /**
     * 获取县内通 热门意向点
     */
    @GET("carpool/poi/recommend/inner/hotList")
    Observable<InnerCityHotListResultEntity> getInnerCityPoiHotList(@Query("user_cid") String userCid,
                                                                 @Query("longitude") String longitude,
                                                                 @Query("latitude") String latitude);

    /**
     * 获取城际 热门意向点
     */
    @GET("carpool/support/base/data/intercity/hotList")
    Observable<ProvinceCityListResultEntity> getInterCityHotList(@Query("user_cid") String userCid,
                                                         @Query("longitude") String longitude,
                                                         @Query("latitude") String latitude);


    /**
     * 获取省内通 热门意向点
     */
    @GET("carpool/poi/recommend/inter/hotList")
    Observable<ProvinceCityListResultEntity> getProvinceCityHotList(@Query("user_cid") String userCid,
                                                         @Query("longitude") String longitude,
                                                         @Query("latitude") String latitude);

    /**
     * 用户参加活动信息(司机)
     */
    @GET("active/driverMultiOrder/indexTaskInfo")
    Observable<DriverMultiOrderData> getDriverMultiOrderTask(@Query("user_cid") String userCid);




    /**
     * 司机首页优惠券状态和数量
     */
    @GET("account/driver/indexDriverCouponInfo")
    Observable<DriverIndexDriverCouponData> getDriverCouponInfo(@Query("user_cid") String userCid);

    /**
     * 获取推荐加油站信息
     */
    @GET("carlife/gas/recommend")
    Observable<DriverRecommendGasStationEntity> getGasStationRecommend(@Query("user_cid") String userCid);


    /**
     * 获取地图覆盖物坐标点(司乘共用)
     */
    @GET("carpool/sustain/passenger/data/supposePoint")
    Observable<SupposePoint> getSupposePoint(@Query("user_cid") String userCid, @Query("role") String role);


    /**
     * 获取充电站信息
     */
    @FormUrlEncoded
    @POST("carlife/charge/getStationInfoElement")
    Observable<DriverEleChargeStationEntity> getStationInfoElement(@Field("stationLat") String lat, @Field("stationLng") String lng, @Field("userCid") String userCid);


    /**
     * 获取司机首页底部banner通知栏状态
     */
    @GET("activity-platform/banner/driver/scrollbar")
    Observable<DriverBannerScrollBarEntity> getDriverBannerScrollBar(@Query("userCid") String userCid);

    /**
     * 司机首页快捷入口选中状态
     */
    @GET("carpool/base/driver/home/columbaswitch")
    Observable<DriverHomeTemporaryRouteStyleEntity> getDriverHomeRouteStyle(@Query("user_cid") String userCid);


    /**
     * 获取司机待办行程列表
     */
    @GET("carpool/his/driver/ride/list/todo")
    Observable<GetDriverTodoRideListResp> getTodoRideList(@Query("user_cid") String userCid);

    /**
     * 获取领取数据
     */
    @GET("activity-platform/earncoupon/scrollbar")
    Observable<EarnCouponScrollBarEntity> getEarnCouponScrollBar(@Query("user_cid") String userCid);

    /**
    *   司乘跨城显示类型
    * */
    @GET("carpool/book/user/talreVex/type")
    Observable<TalreVexTypeEntity> getTalreVexType(@Query("user_cid") String userCid, @Query("grayscale_type") int fromSign);
}
