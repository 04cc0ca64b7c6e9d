/*
 * Declares the Retrofit endpoints for coupons, ads and the ongoing activity task. Each method
 * returns an RxJava Observable, so a request is made only when a caller subscribes. Paths are
 * relative and resolve against the base URL of whichever Retrofit instance creates this interface.
 */
package app.business.param;

import com.belralor.booking.entity.GetDriverCouponsEntity;
import com.belralor.booking.entity.GetGoingOnTaskEntity;
import com.belralor.booking.entity.ThirdCouponEntity;
import com.belralor.booking.entity.jsonentity.AdListEntity;
import com.belralor.booking.me.entity.CouponHistoryEntity;
import com.belralor.booking.me.entity.GetMyCouponsInfoEntity;
import com.belralor.booking.me.entity.GetUserCouponTabEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CouponApi {

    @GET("active/coupon/tab")
    Observable<GetUserCouponTabEntity> getUserCouponTab(@Query("user_cid") String userCid);

    @GET("account/passenger/coupons")
    Observable<GetMyCouponsInfoEntity> getPassengerCoupons(@Query("user_cid") String userCid, @Query("page") int page, @Query("page_size") int page_size);

    /**
     * Every argument becomes a query parameter. Retrofit leaves out a parameter whose String value
     * is null, so passing null for status or source_cid drops it rather than sending an empty
     * value.
     */
    @GET("account/coupon/his")
    Observable<CouponHistoryEntity> getCouponHistory(@Query("user_cid") String userCid, @Query("page") int page,
                                                     @Query("page_size") int page_size, @Query("owner_role") int role,
                                                     @Query("status") String status, @Query("source_cid") String source_cid);

    @GET("active/coupon/third")
    Observable<ThirdCouponEntity> getThirdCoupons(@Query("user_cid") String userCid, @Query("page") int page, @Query("page_size") int page_size, @Query("source_cid") String source_cid);

    @GET("account/driver/coupons")
    Observable<GetDriverCouponsEntity> getDriverCoupons(@Query("user_cid") String userCid, @Query("page") int page,
                                                        @Query("page_size") int page_size, @Query("source_cid") String source_cid,
                                                        @Query("coupon_category") int coupon_category);

    @GET("ad/event")
    Observable<AdListEntity> getAdList(@Query("user_cid") String userCid, @Query("role") int role,
                                              @Query("ad_type") String ad_type, @Query("ad_position") String ad_position);

    /**
     * This endpoint names its parameter userCid in camel case, unlike the user_cid used by every
     * other method here. Copying another method's annotation would therefore change the parameter
     * that is sent.
     */
    @GET("activity-platform/task/goingOnTask")
    Observable<GetGoingOnTaskEntity> getGoingOnTask(@Query("userCid") String userCid);

}
