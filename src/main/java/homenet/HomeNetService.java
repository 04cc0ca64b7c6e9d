package homenet;

import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.driver.entity.InnerCityHotListResultEntity;
import com.belralor.booking.driver.entity.ProvinceCityListResultEntity;
import com.belralor.booking.entity.DriverHomeTemporaryRouteStyleEntity;
import com.belralor.booking.entity.ProfilePoint;
import com.belralor.booking.entity.SupposePoint;
import com.belralor.booking.map.entity.RecommendPoints;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The driver home page's requests: points, hot lists, coupon, list style and the cross-city
 * display type.
 */
public interface HomeNetService {

    @GET("carpool/poi/driver/user/profilePoint")
    Observable<ProfilePoint> getProfilePoints(@Query("user_cid") String userCid);

    @GET("carpool/book/user/talreVex/type")
    Observable<TalreVexTypeEntity> getTalreVexType(@Query("user_cid") String userCid, @Query("grayscale_type") int fromSign);

    @GET("carpool/sustain/passenger/data/supposePoint")
    Observable<SupposePoint> getSupposePoints(@Query("user_cid") String userCid, @Query("role") String role);

    @GET("account/driver/indexDriverCouponInfo")
    Observable<DriverIndexDriverCouponData> getDriverCouponInfo(@Query("user_cid") String userCid);

    @GET("carpool/support/base/data/innercity/hotList")
    Observable<InnerCityHotListResultEntity> getInnerCityHotList(@Query("user_cid") String userCid,
                                                                 @Query("longitude") String longitude,
                                                                 @Query("latitude") String latitude,
                                                                 @Query("business_list") String businessList,
                                                                 @Query("is_extra") String isExtra);

    @GET("carpool/poi/recommend/inter/hotList")
    Observable<ProvinceCityListResultEntity> getProvinceCityList(@Query("user_cid") String userCid,
                                                                 @Query("longitude") String longitude,
                                                                 @Query("latitude") String latitude);

    @GET("carpool/base/driver/home/columbaswitch")
    Observable<DriverHomeTemporaryRouteStyleEntity> getTemporaryRouteStyle(@Query("user_cid") String userCid);

    @GET("carpool/base/system/recommend/near/point")
    Observable<RecommendPoints> getRecommendPoints(@Query("longitude") String longitude,
                                                   @Query("latitude") String latitude,
                                                   @Query("address") String address,
                                                   @Query("fromPage") String fromPage);
}
