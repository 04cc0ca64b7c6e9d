/*
 * Declares the Retrofit endpoints used for driver and vehicle verification: OCR of uploaded
 * documents, saving and submitting verification data, field and owner-name checks, car-info
 * create, read, update and delete, and identity and user profile reads. Each method returns an
 * RxJava Observable, so the Retrofit instance needs an RxJava call adapter. GET and DELETE calls
 * carry their arguments as query parameters. Calls marked @FormUrlEncoded send them as a form
 * body. Almost every call is keyed by the caller's user_cid, so callers must supply it for each
 * request.
 */
package app.net.api;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoGet;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData;
import com.tortelix.order.service.data.api.response.carpool.driver.OperationResp;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.entity.DriverElecVerifySwitchResp;
import com.belralor.booking.entity.DriverInviteInfoEntity;
import com.belralor.booking.entity.DriverLicChangeResp;
import com.belralor.booking.entity.DriverUploadProtocolResp;
import com.belralor.booking.entity.FastVerifyInfo;
import com.belralor.booking.entity.VerifyInfoCheckEntity;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.me.entity.DriverIdOCRResult;
import com.belralor.booking.me.entity.DriverLicenseOCRResult;
import com.belralor.booking.me.entity.GetDriverCarInfoCheck;
import com.belralor.booking.me.entity.OwnerNameCheck;
import com.belralor.booking.me.entity.SaveCarVerifyResult;
import com.belralor.booking.me.entity.SubmitCarVerifyResult;
import com.belralor.booking.me.entity.VehicleLicenseOCRResult;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface DriverVerifyApi {
    /**
     * The three OCR reads differ only in path and result type, and each takes just the user id as
     * a query parameter.
     */
    @GET("recognition/ocr/drivingLic")
    Observable<DriverLicenseOCRResult> getDrivingLicenseOcr(@Query("user_cid") String userCid);

    @GET("recognition/ocr/idcard")
    Observable<DriverIdOCRResult> recognizeIdCard(@Query("user_cid") String userCid, @Query("type") int type);

    @GET("recognition/ocr/vehicleLic")
    Observable<VehicleLicenseOCRResult> getVehicleLicenseOcr(@Query("user_cid") String userCid);

    /**
     * Unlike the OCR reads above, this posts the image URL and an integer image kind as form
     * fields and gets back only the base response.
     */
    @POST("recognition/ocr")
    @FormUrlEncoded
    Observable<BaseEntity> recognizeImage(@Field("user_cid") String userCid, @Field("image_url") String imageUrl, @Field("image_type") int imageType);

    @FormUrlEncoded
    @POST("user/driver/verify/save/carphotos")
    Observable<BaseEntity> saveCarPhotos(@Field("user_cid") String userCid, @Field("car_id") int carId, @Field("car_photo_url") String carPhotoUrl, @Field("car_photo_back_url") String carPhotoBackUrl);

    @FormUrlEncoded
    @POST("user/driver/verify/submit")
    Observable<SubmitCarVerifyResult> submitDriverVerify(@Field("user_cid") String userCid);

    @FormUrlEncoded
    @POST("user/driver/verify/save")
    Observable<SaveCarVerifyResult> saveCarVerify(@Field("user_cid") String userCid, @Field("car_type") String carType, @Field("car_type_name") String carTypeName, @Field("car_color") int carColor, @Field("car_no") String carNo, @Field("car_photo_url") String carPhotoUrl, @Field("car_photo_back_url") String carPhotoBackUrl, @Field("car_license_url") String carLicenseUrl, @Field("car_register_date") String carRegisterDate, @Field("licence_id_no") String licenceIdNo, @Field("driver_license_url") String driverLicenseUrl, @Field("driver_license_back_url") String driverLicenseBackUrl, @Field("licence_issue_date") String licenceIssueDate, @Field("license_expire_date") String licenseExpireDate, @Field("car_owner_name") String carOwnerName, @Field("vin") String vin, @Field("commuting_city_id") Integer commutingCityId, @Field("vehicle_contract_url") String vehicleContractUrl, @Field("vehicle_type") String vehicleType);

    @FormUrlEncoded
    @POST("base/check/field")
    Observable<VerifyInfoCheckEntity> checkBaseField(@Field("user_cid") String userCid, @Field("field") String field, @Field("field_type") String fieldType);

    /**
     * The two owner-name checks hit different paths and use different query keys, car_owner_name
     * here and owner_name below, and return different result types.
     */
    @GET("user/driver/carInfo/check")
    Observable<GetDriverCarInfoCheck> checkCarOwnerName(@Query("user_cid") String userCid, @Query("car_owner_name") String carOwnerName);

    @GET("user/driver/check/vehicle")
    Observable<OwnerNameCheck> checkVehicleOwner(@Query("user_cid") String userCid, @Query("owner_name") String ownerName);

    /**
     * channel and occasion are boxed Integers, so passing null leaves that query parameter out
     * instead of sending a value.
     */
    @GET("user/driver/promote/copywriting")
    Observable<DriverPromoteInfo> getDriverPromoteCopy(@Query("user_cid") String userCid, @Query("channel") Integer channel, @Query("occasion") Integer occasion);

    /**
     * The same user/driver/carinfo path serves delete, update and read, and only the HTTP method
     * tells them apart. This DELETE has no body, so car_id travels in the query string.
     */
    @DELETE("user/driver/carinfo")
    Observable<BaseEntity> deleteCarInfo(@Query("user_cid") String userCid, @Query("car_id") int carId);

    @PUT("user/driver/verify/speedup")
    @FormUrlEncoded
    Observable<BaseEntity> speedUpVerify(@Field("user_cid") String userCid);

    /**
     * Updates a car with a subset of the fields that saveCarVerify sends, without the car photo or
     * driver licence fields.
     */
    @PUT("user/driver/carinfo")
    @FormUrlEncoded
    Observable<BaseEntity> updateCarInfo(@Field("user_cid") String userCid, @Field("car_id") int carId, @Field("car_type") String carType, @Field("car_color") int carColor, @Field("car_no") String carNo, @Field("car_license_url") String carLicenseUrl, @Field("car_register_date") String carRegisterDate, @Field("car_owner_name") String carOwnerName, @Field("vin") String vin, @Field("car_type_name") String carTypeName, @Field("vehicle_contract_url") String vehicleContractUrl, @Field("vehicle_type") String vehicleType);

    /**
     * This and the next method PUT to the same path. This one sends every licence field, while the
     * next sends only the back image URL, so the server receives a partial update from that call.
     */
    @PUT("user/driver/verify/update/driverLic")
    @FormUrlEncoded
    Observable<BaseEntity> updateDriverLicense(@Field("user_cid") String userCid, @Field("licence_id_no") String licenceIdNo, @Field("driver_license_url") String driverLicenseUrl, @Field("driver_license_back_url") String driverLicenseBackUrl, @Field("licence_issue_date") String licenceIssueDate, @Field("license_expire_date") String licenseExpireDate);

    @PUT("user/driver/verify/update/driverLic")
    @FormUrlEncoded
    Observable<BaseEntity> updateDriverLicenseBack(@Field("user_cid") String userCid, @Field("driver_license_back_url") String driverLicenseBackUrl);

    /**
     * Uses POST, while the other update calls in this interface use PUT.
     */
    @FormUrlEncoded
    @POST("user/driver/verify/update/idcardPhotos")
    Observable<BaseEntity> updateIdcardPhotos(@Field("user_cid") String userCid, @Field("idcard_photo_url") String idcardPhotoUrl, @Field("idcard_back_photo_url") String idcardBackPhotoUrl);

    @PUT("user/identity/info")
    @FormUrlEncoded
    Observable<BaseEntity> updateIdentityInfo(@Field("user_cid") String userCid, @Field("name") String name, @Field("idcard_no") String idcardNo);

    /**
     * The leading slash makes Retrofit resolve this path against the host root and drop any path
     * segment of the base URL, unlike the relative paths used elsewhere.
     */
    @GET("/user/driver/checkInviteCity")
    Observable<DriverInviteInfoEntity> getInviteCity(@Query("user_cid") String userCid);

    @GET("user/driver/info/fastVerify")
    Observable<FastVerifyInfo> getFastVerifyInfo(@Query("user_cid") String userCid);

    @GET("user/driver/elec/degrade/switch")
    Observable<DriverElecVerifySwitchResp> getElecDegradeSwitch(@Query("user_cid") String userCid);

    @GET("user/driver/carinfo")
    Observable<CarInfoGet> getCarInfo(@Query("user_cid") String userCid);

    @GET("user/driver/info/base")
    Observable<DriverInfoData> getDriverInfo(@Query("user_cid") String userCid);

    /**
     * The only call with no parameters at all.
     */
    @GET("user/driver/home/welcome/info")
    Observable<OperationResp> getDriverWelcomeInfo();

    @GET("user/identity/info")
    Observable<IdentityInfo> getIdentityInfo(@Query("user_cid") String userCid, @Query("source") String source, @Query("driverIdentityType") String driverIdentityType);

    @GET("user/base/info/base")
    Observable<UserInfo> getUserInfo(@Query("user_cid") String userCid);

    /**
     * A GET on the same path that the two licence-update methods PUT to.
     */
    @GET("user/driver/verify/update/driverLic")
    Observable<DriverLicChangeResp> getDriverLicenseChange(@Query("user_cid") String userCid);

    /**
     * The form key here is the camel-case userCid, not the user_cid used by every other call.
     */
    @POST("user/driver/applet/upload/protocol")
    @FormUrlEncoded
    Observable<DriverUploadProtocolResp> uploadDriverProtocol(@Field("userCid") String userCid);
}
