/*
 * Retrofit declarations for unrelated calls: a face recognition pre-check, a share id lookup,
 * identity info, the emergency contact, and a multi-order task challenge with its sign-up. The
 * carpool and user paths use snake_case parameter names such as user_cid, while the two
 * activity-platform calls use camelCase such as userCid. A new parameter must follow the naming
 * style of its own endpoint.
 */
package com.tortelix.order.service.data.api;

import com.tortelix.order.service.data.api.response.carpool.driver.CheckFaceStatusResp;
import com.tortelix.order.service.data.api.response.other.GetEmergencyContactResp;
import com.tortelix.order.service.data.api.response.other.GetShareIdResp;
import com.tortelix.order.service.data.api.response.other.IdentityInfoResp;
import com.tortelix.order.service.data.api.response.other.MultiOrderTaskResp;
import com.tortelix.order.service.data.api.response.other.MultiOrderTaskSignUpResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface OtherApi {

    /**
     * 人脸识别，前置检测
     */
    String RECCONGITION_COMING_CHECK = "carpool/driverquery/recognition/impending/check";

    /**
     * scene is sent as an int query value next to user_cid.
     */
    @GET(RECCONGITION_COMING_CHECK)
    Observable<CheckFaceStatusResp> faceComingCheck(@Query("user_cid") String userCId, @Query("scene") int scene);

    String URL_CARPOOL_SUSTAIN_BASE_SHAREID = "carpool/sustain/base/shareId";

    /**
     * The lowercase Java names map to the query names user_cid, business_id and business_type; all
     * three are Strings.
     */
    @GET(URL_CARPOOL_SUSTAIN_BASE_SHAREID)
    Observable<GetShareIdResp> getShareId(@Query("user_cid") String usercid,
                                   @Query("business_id") String businessid,
                                   @Query("business_type") String businesstype);

    /**
     * 实名认证信息查询
     */
    String URL_IDENTITY_INFO = "user/identity/info";

    @GET(URL_IDENTITY_INFO)
    Observable<IdentityInfoResp> getIdentityInfo(@Query("user_cid") String userCid);
    /**
     *  紧急联系人
     */
    String URL_GET_EMERGENCY_CONTACT = "user/profile/emergency";
    @GET(URL_GET_EMERGENCY_CONTACT)
    Observable<GetEmergencyContactResp> getEmergencyContact(@Query("user_cid") String usercid);

    /**
     * Sits under the activity-platform prefix rather than the carpool or user prefixes.
     */
    String URL_DRIVER_MULTI_ORDER_TASK = "activity-platform/task/my/challenge";
    /**
     * userType is an int here but a String in multiOrderTaskSignUp, so callers must convert
     * between the two.
     */
    @GET(URL_DRIVER_MULTI_ORDER_TASK)
    Observable<MultiOrderTaskResp> getMultiOrderTask(  @Query("userCid") String userCid,
                                                @Query("userType") int userType,
                                                @Query("bizType") int bizType,
                                                @Query("sceneCode") String sceneCode,
                                                @Query("position") String position
                                                );


    String URL_MULTI_ORDER_TASK_SIGN_UP = "activity-platform/task/signUp";
    /**
     * All six values go in the form-encoded body. bizType is an int and is written as its decimal
     * text.
     */
    @FormUrlEncoded
    @POST(URL_MULTI_ORDER_TASK_SIGN_UP)
    Observable<MultiOrderTaskSignUpResp> multiOrderTaskSignUp(
            @Field("userCid") String userCId,
            @Field("userType") String userType,
            @Field("activityCode") String activityCode,
            @Field("sceneCode") String sceneCode,
            @Field("bizType") int bizType,
            @Field("position") String position
    );
}
