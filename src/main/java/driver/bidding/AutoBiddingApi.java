/*
 * Retrofit declarations for a driver's auto-bidding entries: one call lists them for a ride, the
 * other deletes one; both return an RxJava Observable of the parsed response.
 */
package driver.bidding;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.driver.entity.AutoBiddingCancelListEntity;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface AutoBiddingApi {

    /**
     * 自动抢单列表
     */
    @GET("carpool/support/driver/route/autoBidding/list")
    Observable<AutoBiddingCancelListEntity> listAutoBidding(@Query("user_cid") String userCid,
                                                     @Query("ride_id") long rideId);


    /**
     * All three values travel as query parameters even though the method is DELETE.
     */
    @DELETE("carpool/support/driver/autoBidding/batch")
    Observable<BaseEntity> deleteAutoBidding(@Query("user_cid") String userCid,
                                      @Query("auto_bidding_id") long autoBiddingId,
                                      @Query("publish_date") String publishDate);
}
