package homeindex;

import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.entity.SupposePoint;
import com.belralor.booking.home.entity.DriverHomeNoticeResult;
import com.belralor.booking.home.entity.DriverYellowStatusResult;
import com.belralor.booking.map.entity.RecommendPoints;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Driver home index requests (guess-where-to-go points, nearby recommended points, coupon,
 * notice and yellow-warning status), created through RxNetClient.
 */
public interface DriverHomeIndexApi {

    @GET("carpool/sustain/passenger/data/supposePoint")
    Observable<SupposePoint> getSupposePoints(@Query("user_cid") String userCid, @Query("role") String role);

    @GET("carpool/base/system/recommend/near/point")
    Observable<RecommendPoints> getRecommendPoints(@Query("longitude") String longitude,
                                                   @Query("latitude") String latitude,
                                                   @Query("address") String address,
                                                   @Query("fromPage") String fromPage);

    @GET("account/driver/indexDriverCouponInfo")
    Observable<DriverIndexDriverCouponData> getDriverCouponInfo(@Query("user_cid") String userCid);

    @GET("carpool/base/driver/home/notice")
    Observable<DriverHomeNoticeResult> getDriverHomeNotice(@Query("user_cid") String userCid,
                                                           @Query("has_location") boolean hasLocation);

    @GET("carpool/base/driver/yellow/status")
    Observable<DriverYellowStatusResult> getDriverYellowStatus(@Query("user_cid") String userCid);
}
