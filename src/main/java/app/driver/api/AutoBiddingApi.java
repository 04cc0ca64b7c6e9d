/*
 * Declares the Retrofit endpoints for a driver's auto-bidding: listing entries for a ride and
 * cancelling one entry's bidding on a given publish date, each returned as an RxJava Observable.
 */
package app.driver.api;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.driver.entity.AutoBiddingCancelListEntity;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation; the DELETE sends its selectors as query parameters, not a
 * body.
 */
public interface AutoBiddingApi {
    //获取自动抢单列表
    @GET("carpool/support/driver/route/autoBidding/list")
    Observable<AutoBiddingCancelListEntity> queryAutoBiddingList(@Query("user_cid") String user_cid,
                                                                 @Query("ride_id") long rideId);

    //取消某天的自动抢单
    @DELETE("carpool/support/driver/autoBidding/batch")
    Observable<BaseEntity> cancelAutoBidding(@Query("user_cid") String user_cid,
                                             @Query("auto_bidding_id") long autoBiddingId,
                                             @Query("publish_date") String publishDate);
}
