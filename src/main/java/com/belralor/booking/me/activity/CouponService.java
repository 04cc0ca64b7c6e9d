/*
 * Declares the Retrofit HTTP API for coupon, task and ad data. Each method maps to one GET
 * endpoint, and its parameters become query-string keys. Each method returns an RxJava Observable
 * of the response entity, and the request is only made once that Observable is subscribed. Paged
 * endpoints take a page number and a page size as ints.
 */
package com.belralor.booking.me.activity;

import com.belralor.booking.entity.GetDriverCouponsEntity;
import com.belralor.booking.entity.GetGoingOnTaskEntity;
import com.belralor.booking.entity.ThirdCouponEntity;
import com.belralor.booking.entity.jsonentity.AdListEntity;
import com.belralor.booking.me.entity.CouponHistoryEntity;
import com.belralor.booking.me.entity.GetMyCouponsInfoEntity;
import com.belralor.booking.me.entity.GetUserCouponTabEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface CouponService {
    /**
     * This query key is camelCase "userCid", while the other endpoints use "user_cid". Each key
     * must stay exactly as the server expects it.
     */
    @GET("activity-platform/task/goingOnTask")
    Observable<GetGoingOnTaskEntity> getGoingOnTask(@Query("userCid") String userCid);


    /**
     * 司机端获取优惠券列表
     */
    @GET("account/driver/coupons")
    Observable<GetDriverCouponsEntity> getDriverCoupons(@Query("user_cid") String user_cid, @Query("page") int page
            , @Query("page_size") int pageSize, @Query("source_cid") String sourceCid, @Query("coupon_category") int couponCategory);

    /**
     * 三方优惠券
     */
    @GET("active/coupon/third")
    Observable<ThirdCouponEntity> getThirdCoupons(@Query("user_cid") String user_cid, @Query("page") int page
            , @Query("page_size") int pageSize, @Query("source_cid") String sourceCid);

    /**
     * 获取广告列表
     */
    @GET("ad/event")
    Observable<AdListEntity> getAdEvents(@Query("user_cid") String user_cid, @Query("role") int role,
                                         @Query("ad_type") String ad_type
            , @Query("ad_position") String ad_position);

    /**
     * 乘客获取优惠券列表
     */
    @GET("account/passenger/coupons")
    Observable<GetMyCouponsInfoEntity> getPassengerCoupons(@Query("user_cid") String user_cid, @Query("page") int page
            , @Query("page_size") int pageSize);

    /**
     * 券历史记录
     *
     * @param userCid        用户id
     * @param page           页码
     * @param pageSize       每页数据
     * @param ownerRole      券主角色
     * @param status         券状态
     */
    @GET("account/coupon/his")
    Observable<CouponHistoryEntity> getCouponHistory(@Query("user_cid") String userCid,
                                                     @Query("page") int page,
                                                     @Query("page_size") int pageSize,
                                                     @Query("owner_role") int ownerRole,
                                                     @Query("status") String status,
                                                     @Query("source_cid") String sourceCid,
                                                     @Query("coupon_category") int couponCategory);

    /**
     * 优惠券tab
     */
    @GET("active/coupon/tab")
    Observable<GetUserCouponTabEntity> getUserCouponTab(@Query("user_cid") String user_cid);

}
