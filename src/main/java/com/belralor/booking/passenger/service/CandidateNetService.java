/*
 * Declares a Retrofit endpoint that fetches a ride's coupons and returns them as an RxJava
 * Observable. The user, ride and candidate line ids are sent as query parameters.
 */
package com.belralor.booking.passenger.service;

import com.belralor.booking.entity.RideCouponEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface CandidateNetService {

    /**
     * The compiler drops uses of this annotation because of its SOURCE retention. Its members are
     * seven string constants from "0" to "6".
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceType {
        String VALUE_0 = "0";
        String VALUE_1 = "1";
        String VALUE_2 = "2";
        String VALUE_3 = "3";
        String VALUE_4 = "4";
        String VALUE_5 = "5";
        String VALUE_6 = "6";
    }

    /**
     * 获取行程优惠券
     */
    @GET("carpool/passengerquery/ride/coupons")
    Observable<RideCouponEntity> getRideCoupons(@Query("user_cid") String userCid, @Query("ride_id") String rideId,
                                         @Query("candidate_ride_line_ids") String candidateRideLineIds);

}
