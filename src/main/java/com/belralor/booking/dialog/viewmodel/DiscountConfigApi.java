/*
 * Declares a Retrofit GET endpoint that fetches the advance-booking discount configuration for a
 * planned trip and returns it as an RxJava Observable of AdvanceDiscountEntity.
 * TimeDialogViewModel builds the client from it and subscribes.
 */
package com.belralor.booking.dialog.viewmodel;

import com.belralor.booking.entity.AdvanceDiscountEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface DiscountConfigApi {

    /**
     * Each argument becomes one query parameter: the user, start time and coordinates are sent as
     * strings, and the passenger count as an int.
     */
    @GET("carpool/fare/passenger/booking/discount/config")
    Observable<AdvanceDiscountEntity> fetchDiscount(@Query("user_cid") String user_cid,
                                                      @Query("planStartTime") String plan_start_time,
                                                      @Query("startLongitude") String start_longitude,
                                                      @Query("startLatitude") String start_latitude,
                                                      @Query("endLongitude") String end_longitude,
                                                      @Query("endLatitude") String end_latitude,
                                                      @Query("personNum") int person_num,
                                                      @Query("sourceCid") String source_cid
    );

}
