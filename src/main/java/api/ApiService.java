package api;

import com.belralor.booking.entity.DriverElecVerifySwitchResp;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.me.entity.GetDriverCarInfoCheck;
import com.belralor.booking.me.entity.GetDriverNearbyMergeList;
import com.belralor.booking.me.entity.SubmitCarVerifyResult;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Requests of the unverified-driver home: the verification state and switches, the driver's and
 * user's info, nearby orders to show as an incentive, and the final verification submit.
 */
public interface ApiService {

    @GET("user/driver/carInfo/check")
    Observable<GetDriverCarInfoCheck> getDriverCarInfoCheck(@Query("user_cid") String userCid, @Query("car_owner_name") String carOwnerName);

    @GET("user/driver/verify/elec/switch")
    Observable<DriverElecVerifySwitchResp> getDriverElecVerifySwitch(@Query("user_cid") String userCid);

    @GET("user/driver/info/base")
    Observable<DriverInfoData> getDriverInfo(@Query("user_cid") String userCid, @Query("type") String type);

    @GET("carpool/poi/driver/nearby/merge/list")
    Observable<GetDriverNearbyMergeList> getNearbyMergeList(@Query("user_cid") String userCid, @Query("latitude") String latitude,
                                                            @Query("longitude") String longitude, @Query("source") String source);

    @GET("user/base/info/base")
    Observable<UserInfo> getUserInfo(@Query("user_cid") String userCid);

    @FormUrlEncoded
    @POST("user/driver/verify/submit")
    Observable<SubmitCarVerifyResult> submitDriverVerify(@Field("user_cid") String userCid, @Field("channel") String channel, @Field("page") String page);
}
