/*
 * Declares the backend HTTP endpoints as a Retrofit interface, and Retrofit builds the
 * implementation at runtime from the annotations. On each method, the verb annotation gives the
 * HTTP method and the path relative to the base URL. @Query arguments go into the URL, and @Field
 * arguments go into a form-encoded body, which is allowed only with @FormUrlEncoded. Every method
 * except downloadFile returns an RxJava Observable, so nothing is sent until a subscriber arrives,
 * and the response is parsed into the declared type by the converter set where the Retrofit
 * instance is built. The interface holds no state, but many paths are shared by a read and a write
 * method that differ only in verb.
 */
package app.net.api;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.account.CarpoolBankCardGet;
import com.tortelix.order.service.data.api.response.common.MapNaviPointEntity;
import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.belralor.booking.driver.entity.DGetInnerCityHotListByZoneEntity;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.driver.entity.DriverWeatherInfo;
import com.belralor.booking.driver.entity.InnerCityHotListResultEntity;
import com.belralor.booking.driver.entity.ProvinceCityListResultEntity;
import com.belralor.booking.driver.entity.SafetySceneEntity;
import com.belralor.booking.entity.AccountInfo;
import com.belralor.booking.entity.BankCardCheckResult;
import com.belralor.booking.entity.BankInfoGet;
import com.belralor.booking.entity.BeikeSignInfoListEntity;
import com.belralor.booking.entity.ExpandLuckMoneyReceiveEntity;
import com.belralor.booking.entity.ExpandLuckyMoneyInfoEntity;
import com.belralor.booking.entity.FreeChargeInfoEntity;
import com.belralor.booking.entity.GetCarType;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.entity.LuckMoneyShareEntity;
import com.belralor.booking.entity.QueryMsgEntity;
import com.belralor.booking.entity.QuickPassChannelList;
import com.belralor.booking.entity.QuickPassInfo;
import com.belralor.booking.entity.ReviewPageInfoEntity;
import com.belralor.booking.entity.RewardQuestListEntity;
import com.belralor.booking.entity.SafeSwitchEntity;
import com.belralor.booking.entity.SafeTipsResponse;
import com.belralor.booking.entity.SignBeikeEntity;
import com.belralor.booking.entity.SignRemindEntitiy;
import com.belralor.booking.entity.SmallAuthEntity;
import com.belralor.booking.entity.StationGuideEntity;
import com.belralor.booking.entity.TencentSignInfoEntity;
import com.belralor.booking.entity.UserPhoneCheckEntity;
import com.belralor.booking.entity.dynamic_config.LiteUrgeEntity;
import com.belralor.booking.entity.getRideAllList;
import com.belralor.booking.entity.jsonentity.AdListEntity;
import com.belralor.booking.entity.jsonentity.CarpoolResearchPost;
import com.belralor.booking.entity.jsonentity.CheckCodeGeneralUpload;
import com.belralor.booking.entity.jsonentity.GetSafetyCenterMessage;
import com.belralor.booking.entity.jsonentity.PasswordStatus;
import com.belralor.booking.entity.jsonentity.ResearchEntityList;
import com.belralor.booking.entity.jsonentity.RideAdListEntity;
import com.belralor.booking.entity.jsonentity.SendCode;
import com.belralor.booking.home.entity.BulletListEntity;
import com.belralor.booking.home.entity.GetAldaTecInfoEntity;
import com.belralor.booking.home.entity.HomeAdBootEntity;
import com.belralor.booking.home.entity.UserLoginChannelEntity;
import com.belralor.booking.me.entity.CityEntity;
import com.belralor.booking.me.entity.FreepayInfo;
import com.belralor.booking.me.entity.FreepayResult;
import com.belralor.booking.me.entity.PasswordRiskEntity;
import com.belralor.booking.me.entity.PsgHighWayStatus;
import com.belralor.booking.me.entity.WithdrawRequestResult;
import com.belralor.booking.passenger.entity.BeiKeProductsEntity;
import com.belralor.booking.passenger.entity.WeiMengLoginParam;
import com.belralor.booking.passenger.entity.WelfareAssetsEntity;
import com.belralor.booking.passenger.entity.WelfareCenterBlankNoteEntity;
import com.belralor.booking.taxi.entity.GetHealthInfo;
import com.belralor.booking.taxi.entity.GetHealthStatus;
import com.belralor.booking.taxi.entity.GetRideGetonInfo;
import com.belralor.booking.taxi.entity.GetTaxiOrderDetailEntity;
import com.belralor.booking.taxi.entity.TaxiComplaintEntity;
import com.belralor.booking.taxi.entity.TaxiComplaintedEntity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 接口服务
 */

public interface  ApiService {

    //支付宝绑卡和微信绑卡之后调用的接口
    @FormUrlEncoded
    @POST("payment/user/userprofile/quickpay")
    Observable<BaseEntity> quickPay(@Field("user_cid") String user_cid, @Field("channel") String channel);

    //获取省列表
    @GET("carpool/support/base/data/provinces")
    Observable<CityEntity> getProvinces();

    //获取登录渠道
    @GET("user/login/channel")
    Observable<UserLoginChannelEntity> getLoginChannel(@Query("channel_type") int channel_type);

    /**
     * The POI id goes in the query string as uid, not user_cid, so the lookup is keyed only by the
     * place and not by the user.
     */
    @GET("carpool/poi/correct/naviPoint")
    Observable<MapNaviPointEntity> getNaviPoint(@Query("uid") String uid);

    /**
     * 获取贝壳商品列表
     *
     * @param user_cid 用户id
     * @return
     */
    @GET("active/mall")
    Observable<BeiKeProductsEntity> getBeikeProducts(@Query("user_cid") String user_cid,
                                                     @Query("role") int role);

    /**
     * 获取首页广告
     *
     * @param user_cid
     * @param role
     * @return
     */
    @GET("ad/boot")
    Observable<HomeAdBootEntity> getHomeAdBoot(@Query("user_cid") String user_cid,
                                               @Query("role") int role,
                                               @Query("tab") int tab,
                                               @Query("city_id") Integer cityId);


    @GET("carpool/his/passenger/ride/list/all")
    Observable<getRideAllList> getPassengerRideList(@Query("user_cid") String userCid,
                                                    @Query("page")int page,
                                                    @Query("page_size")int pageSize,
                                                    @Query("month")String month);

    @PUT
    Observable<BaseEntity> applyPatch(@Url String businessID,
                                      @Query("patch_id") int patchID,
                                      @Query("device_id") String deviceID);

    /**
     * Blacklist entries are added with a form-encoded PUT to the same path that deleteBlackList
     * calls with DELETE. The add sends exactly one black_user_cid. business_type is an int here,
     * while the safety switch endpoints send it as a String.
     */
    @FormUrlEncoded
    @PUT("user/relation/blackList")
    Observable<BaseEntity> putBlackList(@Field("user_cid") String user_cid,
                                        @Field("business_type") int business_type,
                                        @Field("business_id") String business_id,
                                        @Field("black_user_cid") String black_user_cid);

    /**
     * Writes the voice switch that getSafeSwitch reads from the same path. The body uses
     * snake_case names except openType, and the server receives that camelCase key exactly as
     * written.
     */
    @FormUrlEncoded
    @POST("carpool/sustain/safe/switch")
    Observable<BaseEntity> postSafeSwitch(@Field("user_cid") String user_cid,
                                          @Field("role") int role,
                                          @Field("business_id") String business_id,
                                          @Field("business_type") String business_type,
                                          @Field("voice_switch") int voice_switch,
                                          @Field("openType") String openType);

    /**
     * require_user_choice is a boxed Integer, so passing null leaves it out of the URL entirely
     * instead of sending 0. role is a primitive int and is always present.
     */
    @GET("carpool/sustain/safe/switch")
    Observable<SafeSwitchEntity> getSafeSwitch(@Query("user_cid") String user_cid,
                                               @Query("role") int role,
                                               @Query("business_id") String business_id,
                                               @Query("business_type") String business_type,
                                               @Query("require_user_choice") Integer require_user_choice);

    /**
     * Uses the same ad/event path as getAdEvent and getAdEventForCity. The three differ only in
     * the extra query value: this one adds ride_id, and a null ride_id is dropped, which gives the
     * same request as getAdEvent.
     */
    @GET("ad/event")
    Observable<AdListEntity> getAdEventForRide(@Query("user_cid") String user_cid,
                                               @Query("role") int role,
                                               @Query("ad_type") String ad_type,
                                               @Query("ad_position") String ad_position,
                                               @Query("ride_id") String ride_id);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * segment of the base URL. The query keys are camelCase (userCid, rideId), and the ride id is
     * a long, written as plain decimal.
     */
    @GET("/carpool/carsafety/share/ride/message")
    Observable<BaseEntity> getShareRideMessage(@Query("userCid") String userCid,
                                               @Query("rideId") long rideId);

    /**
     * business_id is a long and business_type and role are ints, so none can be omitted. All of
     * them are converted with String.valueOf, for example a business_id of 42 becomes
     * business_id=42.
     */
    @GET("ad/ride/detail")
    Observable<RideAdListEntity> getRideAdDetail(@Query("user_cid") String user_cid,
                                                 @Query("business_id") long business_id,
                                                 @Query("business_type") int business_type,
                                                 @Query("role") int role);

    @POST("carpooldriver/multi/recommend/ride")
    Observable<BaseEntity> postRecommendRide(@Query("user_cid") String user_cid,
                                                 @Query("ride_id") long ride_id,
                                                 @Query("uninterested_ride_id") long uninterested_ride_id,
                                                 @Query("is_recommend") boolean is_recommend);
    /**
     * city_id is a boxed Integer, so a null city leaves the parameter out and the request carries
     * only user_cid.
     */
    @GET("carpool/sustain/driver/page/info")
    Observable<DriverWeatherInfo> getDriverWeatherInfo(@Query("user_cid") String user_cid,
                                                       @Query("city_id") Integer city_id);

    /**
     * channel and occasion are both nullable Integers; any null one is left out of the query, so
     * the server sees only the values the caller actually has.
     */
    @GET("user/driver/promote/copywriting")
    Observable<DriverPromoteInfo> getDriverPromoteInfo(@Query("user_cid") String user_cid,
                                                       @Query("channel") Integer channel,
                                                       @Query("occasion") Integer occasion);

    /**
     * Removes blacklist entries added through putBlackList on the same path. black_user_cids is a
     * single query value, so any list of ids must be joined into one string by the caller before
     * the call.
     */
    @DELETE("user/relation/blackList")
    Observable<BaseEntity> deleteBlackList(@Query("user_cid") String user_cid,
                                           @Query("black_user_cids") String black_user_cids);

    /**
     * 删除打车询价
     *
     * @param userCid      用户id
     * @param taxiRideId   询价id
     * @param responsbile
     * @return
     */
    @DELETE("taxi/ride/base/ride")
    Observable<BaseEntity> deleteTaxiRide(@Query("user_cid") String userCid,
                                          @Query("taxi_ride_id") String taxiRideId,
                                          @Query("responsible") int responsbile);

    /**
     * 打车询价修改
     *
     * @param userCid  用户id
     * @param taxiRideId  询价id
     * @param pickByMeter
     * @param joinable
     * @return
     */
    @FormUrlEncoded
    @PUT("taxi/ride/passenger/ride")
    Observable<BaseEntity> updateTaxiRide(@Field("user_cid") String userCid,
                                                  @Field("taxi_ride_id") String taxiRideId,
                                                  @Field("pick_by_meter") int pickByMeter,
                                                  @Field("joinable") int joinable);

    /**
     * Latitude and longitude are posted as Strings, so the caller decides their precision and
     * format. The form keys are camelCase (stationLat, stationLng, userCid), unlike most
     * snake_case endpoints here.
     */
    @FormUrlEncoded
    @POST("carlife/charge/getStationInfoElement")
    Observable<DriverEleChargeStationEntity> getChargeStationInfo(@Field("stationLat") String stationLat,
                                                                  @Field("stationLng") String stationLng,
                                                                  @Field("userCid") String userCid);


    //上报调研
    @FormUrlEncoded
    @POST("carpool/sustain/user/research/ride")
    Observable<CarpoolResearchPost> postRideResearch(@Field("user_cid")String userCid,
                                                     @Field("ride_id")String rideId,
                                                     @Field("tag_id")String tagId,
                                                     @Field("result")int result);
    //获取站点地图
    @GET("carpool/poi/aoi/guideUrl")
    Observable<StationGuideEntity> getStationGuideUrl(@Query("user_cid")String userCid,
                                                     @Query("point_lat")String pointLat,
                                                     @Query("point_lng")String pointLng,
                                                      @Query("ride_id")String rideId);
    /**
     * 打车投诉
     * @param userCid
     * @param taxiRideId
     * @param createTime
     * @param feedbackType
     * @param needRideInfo
     * @return
     */
    @GET("feedback/taxi/complained")
    Observable<TaxiComplaintedEntity> getTaxiComplained(@Query("user_cid") String userCid,
                                                        @Query("taxi_ride_id") String taxiRideId,
                                                        @Query("create_time") String createTime,
                                                        @Query("feedback_type") String feedbackType,
                                                        @Query("need_ride_info") String needRideInfo);

    /**
     * money and the account fields are sent as Strings exactly as given, so any amount formatting
     * happens in the caller. The body has the same fields as postPassengerWithdraw, and only the
     * path picks the driver account.
     */
    @FormUrlEncoded
    @POST("account/driver/withdraw")
    Observable<WithdrawRequestResult>  postDriverWithdraw(@Field("user_cid") String user_cid,
                                               @Field("money") String money,
                                               @Field("account_no") String account_no,
                                               @Field("account_name") String account_name,
                                               @Field("account_type") String account_type,
                                               @Field("bank_cid") String bank_cid);

    /**
     * Although this is a PUT, every value, including both address strings, goes into the URL query
     * and is percent-encoded by Retrofit; the body is empty. A null baidu_end_uid is simply
     * omitted.
     */
    @PUT("taxi/ride/passenger/endpoint")
    Observable<BaseEntity> updateTaxiEndpoint(@Query("user_cid") String user_cid,
                                      @Query("taxi_ride_id") String taxi_ride_id,
                                      @Query("end_lon") String end_lon,
                                      @Query("end_lat") String end_lat,
                                      @Query("end_long_addr") String end_long_addr,
                                      @Query("end_short_addr") String end_short_addr,
                                      @Query("baidu_end_uid") String baidu_end_uid);

    /**
     * The leading slash resolves the path from the host root, while postCheckBankcard uses the
     * same prefix without a slash and so resolves relative to the base URL's path. The two match
     * only when the base URL has no path segment.
     */
    @FormUrlEncoded
    @POST("/accounthighlatency/addBankcard")
    Observable<BankCardCheckResult>  postAddBankcard(@Field("user_cid") String user_cid,
                                               @Field("account_name") String account_name,
                                               @Field("bank_card_no") String bank_card_no,
                                               @Field("bank_cid") String bank_cid,
                                               @Field("id_card_no") String id_card_no,
                                               @Field("phone") String phone,
                                               @Field("product_type") String product_type,
                                               @Field("auth_type") String auth_type);

    /**
     * Sends the card details again together with check_msg, which is the code the user enters.
     * small_amount is a primitive int and is always sent. String fields left null are dropped from
     * the form body.
     */
    @FormUrlEncoded
    @POST("accounthighlatency/checkBankcard")
    Observable<BaseEntity>  postCheckBankcard(@Field("user_cid") String user_cid,
                                              @Field("bank_cid") String bank_cid,
                                              @Field("account_name") String account_name,
                                              @Field("bank_card_no") String bank_card_no,
                                              @Field("id_card_no") String id_card_no,
                                              @Field("phone") String phone,
                                              @Field("check_msg") String check_msg,
                                              @Field("product_type") String product_type,
                                              @Field("small_amount") int small_amount,
                                              @Field("auth_type") String auth_type);


    /**
     * Every map entry becomes one form field, so the caller controls the full set of keys.
     * Retrofit throws IllegalArgumentException when building the request if any key or value in
     * the map is null.
     */
    @FormUrlEncoded
    @POST("taxi/ride/passenger/ride")
    Observable<BaseEntity> postTaxiRide(@FieldMap Map<String, String> map);

    /**
     * 获取加油站推荐
     *
     * @param userCid
     * @return
     */
    @GET("carlife/gas/recommend")
    Observable<DriverRecommendGasStationEntity> getRecommendGasStation(@Query("user_cid") String userCid);

    /**
     * 获取成长计划任务列表
     */
    @GET("active/rewardQuest/list")
    Observable<RewardQuestListEntity> getRewardQuestList(@Query("user_cid") String userCid,
                                                         @Query("role") int role);

    /**
     * 应用补丁
     * @param businessID
     * @param patchID
     * @param deviceID
     * @return
     */
    @PUT
    Observable<BaseEntity> applyPatch2(@Url String businessID,
                                      @Query("patch_id") int patchID,
                                      @Query("device_id") String deviceID);

    /**
     * This is the base form of the ad/event query, with no ride or city. getAdEventForRide and
     * getAdEventForCity each add one more parameter to the same path.
     */
    @GET("ad/event")
    Observable<AdListEntity> getAdEvent(@Query("user_cid") String user_cid,
                                        @Query("role") int role,
                                        @Query("ad_type") String ad_type,
                                        @Query("ad_position") String ad_position);

    /**
     * city_id is a nullable Integer. Passing null produces exactly the request getAdEvent would
     * send, so the city filter is applied only when a value is present.
     */
    @GET("ad/event")
    Observable<AdListEntity> getAdEventForCity(@Query("user_cid") String user_cid,
                                               @Query("role") int role,
                                               @Query("ad_type") String ad_type,
                                               @Query("ad_position") String ad_position,
                                               @Query("city_id") Integer city_id);

    /**
     * 获取打车订单详情
     *
     * @param userCid    用户id
     * @param taxiRideId 询价id
     * @return
     */
    @GET("taxi/base/ride")
    Observable<GetTaxiOrderDetailEntity> getTaxiOrderDetail(@Query("user_cid") String userCid,
                                                            @Query("taxi_ride_id") String taxiRideId);
    /**
     * in_test_group is a primitive int, so the experiment flag is always part of the query.
     */
    @GET("carpool/sustain/safety/tips")
    Observable<SafeTipsResponse> getSafetyTips(@Query("user_cid") String user_cid,
                                               @Query("ride_id") String ride_id,
                                               @Query("in_test_group") int in_test_group);

    /**
     * Uses the same PUT path as updateTaxiRide, but sends extra_fee in place of pick_by_meter, so
     * the server tells the two updates apart by which fields are present. joinable is sent by
     * both.
     */
    @FormUrlEncoded
    @PUT("taxi/ride/passenger/ride")
    Observable<BaseEntity> updateTaxiExtraFee(@Field("user_cid") String user_cid,
                                   @Field("taxi_ride_id") String taxi_ride_id,
                                   @Field("extra_fee") int extra_fee,
                                   @Field("joinable") int joinable);

    /**
     * The password is placed in the form body exactly as passed. Any hashing or encryption has to
     * happen before this call.
     */
    @FormUrlEncoded
    @POST("jdious/account/save/password")
    Observable<BaseEntity> postSavePassword(@Field("user_cid") String user_cid,
                                              @Field("password") String password,
                                              @Field("type") String type);

    /**
     * Takes the same field set as postDriverWithdraw and returns the same WithdrawRequestResult
     * type, so code that handles the result can serve both roles. Only the path differs.
     */
    @FormUrlEncoded
    @POST("account/passenger/withdraw")
    Observable<WithdrawRequestResult> postPassengerWithdraw(@Field("user_cid") String user_cid,
                                                          @Field("money") String money,
                                                          @Field("account_no") String account_no,
                                                          @Field("account_name") String account_name,
                                                          @Field("account_type") String account_type,
                                                          @Field("bank_cid") String bank_cid);

    /**
     * Each map entry becomes a query parameter, URL-encoded by Retrofit. A null key or value makes
     * Retrofit throw IllegalArgumentException when the request is built.
     */
    @GET("taxi/passenger/priceinfo")
    Observable<TaxiPassengerPriceResp> getTaxiPriceInfo(@QueryMap Map<String, String> map);

    // 查询提现银行卡
    @GET("account/query/carpool/bankcard")
    Observable<CarpoolBankCardGet> getCarpoolBankCard(@Query("user_cid") String user_cid);

    /**
     * role is an int and always sent, so the same user can get different home configuration for
     * each role value.
     */
    @GET("ad/home/config")
    Observable<HomeConfig> getHomeConfig(@Query("user_cid") String user_cid,
                                         @Query("role") int role);

    /**
     * 校验旧支付密码
     */
    @GET("jdious/wallet/check/oldPassword")
    Observable<BaseEntity> checkOldPassword(@Query("user_cid") String user_cid,
                                    @Query("old_password") String old_password);

    /**
     * 更新补偿领取状态
     */
    @PUT("carpool/book/driver/ride/compensation")
    Observable<BaseEntity> updateCompensationStatus(@Query("user_cid") String user_cid,
                                                    @Query("ride_id") String ride_id,
                                                    @Query("receive_status") int receive_status);

    /**
     * 上报免单
     *
     * @param user_cid    用户cid
     * @param ride_id     行程id
     * @param free_type
     * @param free_amount
     * @return
     */
    @GET("payment/carpool/driver/freeCharge")
    Observable<BaseEntity> getFreeCharge(@Query("user_cid") String user_cid,
                                                  @Query("ride_id") String ride_id,
                                                  @Query("free_type") int free_type,
                                                  @Query("free_amount") int free_amount);


    /**
     * 更新手机号
     *
     * @param user_cid  用户id
     * @param new_phone 新手机号
     * @param code      验证码
     * @return
     */
    @FormUrlEncoded
    @PUT("user/phonenum")
    Observable<BaseEntity> updatePhoneNumber(@Field("user_cid") String user_cid,
                                             @Field("new_phone") String new_phone,
                                             @Field("code") String code);

    /**
     * A POST to the same path that getBeikeSignInfo reads with GET. The only body field is
     * user_cid, so the server decides the sign-in date and reward itself.
     */
    @FormUrlEncoded
    @POST("active/beike/sign")
    Observable<SignBeikeEntity> postBeikeSign(@Field("user_cid") String user_cid);

    //获取福利中心资产
    @GET("active/asset")
    Observable<WelfareAssetsEntity> getWelfareAssets(@Query("user_cid") String user_cid,
                                                     @Query("identity") int identify);

    /**
     *
     * 获取健康表信息
     *
     * @param userCid 用户id
     * @param rideId  订单id
     * @return
     */
    @GET("taxiqrcolony/epidemicForm/judgeOrderIsFilledEpidemicForm")
    Observable<GetHealthInfo> getHealthInfo(@Query("user_cid") String userCid,
                                            @Query("rideId") String rideId);

    /**
     * is_speed is a primitive int posted as a form field, so the caller chooses the flag value on
     * every request.
     */
    @FormUrlEncoded
    @POST("taxi/ride/passenger/ride/speed")
    Observable<BaseEntity> postRideSpeed(@Field("user_cid") String user_cid,
                                                      @Field("taxi_ride_id") String taxi_ride_id,
                                                      @Field("is_speed") int is_speed);

    /**
     * 查询短信验证
     * @param userCid
     * @param bankCardNo
     * @param authType
     * @return
     */
    @GET("/accounthighlatency/queryMsgRel")
    Observable<QueryMsgEntity> getMsgRelation(@Query("user_cid") String userCid,
                                              @Query("bank_card_no") String bankCardNo,
                                              @Query("auth_type") String authType);

    /**
     * Reads the quick-pass state that closeQuickPass and updateQuickPassChannel change, both under
     * the same quickpass path prefix. quickPay posts to the separate quickpay path.
     */
    @GET("payment/user/userprofile/quickpass")
    Observable<QuickPassInfo> getQuickPassInfo(@Query("user_cid")String userCid);

    /**
     * 校验支付密码
     */
    @GET("jdious/wallet/check/password")
    Observable<BaseEntity> checkPassword(@Query("user_cid") String user_cid,
                                            @Query("password") String password);

    /**
     * 获取安全中心小icon信息
     * @param userCid
     * @return
     */
    @GET("base/safetyCenter/icon/message")
    Observable<GetSafetyCenterMessage> getSafetyCenterMessage(@Query("user_cid") String userCid,
                                                              @Query("business_type") String business_type,
                                                              @Query("business_id") String business_id);


    /**
     * 获取OCR鉴权信息
     *
     * @return
     */
    @GET("recognition/ocr/common/result")
    Observable<TencentSignInfoEntity> getOcrResult(@Query("user_cid") String user_cid);

    /**
     * Form-encoded PUT writing the reminder state that getSignRemind reads from the same path.
     * status is a String and is sent exactly as given.
     */
    @FormUrlEncoded
    @PUT("active/sign/remind")
    Observable<BaseEntity> updateSignRemind(@Field("user_cid") String user_cid,
                                         @Field("status") String status);

    /**
     * The /Info suffix separates this read from getFreeCharge. detail_type is a String, and a null
     * one is dropped from the query.
     */
    @GET("payment/carpool/driver/freeCharge/Info")
    Observable<FreeChargeInfoEntity> getFreeChargeInfo(@Query("user_cid") String user_cid,
                                                       @Query("ride_id") String ride_id,
                                                       @Query("detail_type") String detail_type);

    /**
     * The leading slash resolves the path from the host root, ignoring any base URL path. Only the
     * user and the card number are sent, so the bank is looked up from the card number alone.
     */
    @GET("/account/bankInfo")
    Observable<BankInfoGet> getBankInfo(@Query("user_cid")String userCid, @Query("bank_card_no") String bankCardNo);

    /**
     * 上报醉酒或者困了的点击数据
     * @param userCid 用户id
     * @param rideid 订单id
     * @param click_type 点击类型
     * @return
     */
    @FormUrlEncoded
    @POST("carpool/safety/drink_or_tired/click")
    Observable<BaseEntity> postDrinkOrTired(@Field("user_cid") String userCid,
                                                          @Field("ride_id") String rideid,
                                                          @Field("click_type") String click_type);

    /**
     * 以流的方式下载文件
     * @param url   链接
     * @return
     */
    @Streaming
    @GET
    retrofit2.Call<ResponseBody> downloadFile(@Url String url);

    /**
     * Coordinates are passed as Strings, and business_list is one query value, so any list must be
     * joined by the caller. is_extra is a primitive int and is always sent.
     */
    @GET("carpool/support/base/data/innercity/hotList")
    Observable<InnerCityHotListResultEntity> getInnerCityHotList(@Query("user_cid") String userCid,
                                                                    @Query("longitude") String longitude,
                                                                    @Query("latitude") String latitude,
                                                                    @Query("business_list") String businessList,
                                                                    @Query("is_extra") int is_extra);

    /**
     * Same path prefix as getInnerCityHotList with /zone added, and it takes only the user and
     * coordinates, without the business filter or is_extra.
     */
    @GET("carpool/support/base/data/innercity/hotList/zone")
    Observable<DGetInnerCityHotListByZoneEntity> getInnerCityHotListByZone(@Query("user_cid") String userCid,
                                                                         @Query("longitude") String longitude,
                                                                         @Query("latitude") String latitude);

    /**
     * 获取跨城热门城市列表
     */
    @GET("carpool/support/base/data/intercity/hotList")
    Observable<ProvinceCityListResultEntity> getInterCityHotList(@Query("user_cid") String userCid,
                                                                 @Query("longitude") String longitude,
                                                                 @Query("latitude") String latitude);
    /**
     * 关闭快捷支付
     */
    @FormUrlEncoded
    @PUT("payment/user/userprofile/quickpass/close")
    Observable<BaseEntity> closeQuickPass(@Field("user_cid")String userCid);

  /**
   * 校验风险密码
   * @param userCid
   * @param type
   * @return
   */
    @GET("jdious/wallet/check/passwordRisk")
    Observable<PasswordRiskEntity> getPasswordRisk(@Query("user_cid") String userCid,
                                        @Query("type") String type);

  /**
   * 隐藏行程详情
   * @param userCid
   * @param businessId
   * @param business
   * @return
   */
  @FormUrlEncoded
  @POST("carpoolpassenger/ride/hidden")
  Observable<BaseEntity> postHideRide(@Field("user_cid") String userCid,
                                      @Field("business_id") String businessId,
                                      @Field("business") String business);

  /**
   * 获取乘客高速行程状态
   * @param userCid
   * @return
   */
  @GET("carpool/support/passenger/highway/todoRide")
  Observable<PsgHighWayStatus> getHighwayStatus(@Query("user_cid") String userCid);

  /**
   * Shares its path with getPassengerBulletList. Adding ride_id narrows the bullets to one ride,
   * and a null ride_id produces the same request as that method.
   */
  @GET("carpool/base/passenger/bullet")
  Observable<BulletListEntity> getRideBulletList(@Query("user_cid") String userCid,
                                                 @Query("ride_id") String rideId);
  /**
   * 校验验证码
   * @param userCid
   * @param mpno
   * @param code
   * @return
   */
  @GET("jdious/wallet/check/checkCode")
  Observable<BaseEntity> checkCode(@Query("user_cid") String userCid,
                              @Query("mpno") String mpno,
                              @Query("code") String code);
  /**
   * Same GET as getRideBulletList without ride_id, so the server returns passenger bullets that
   * are not tied to a ride.
   */
  @GET("carpool/base/passenger/bullet")
  Observable<BulletListEntity> getPassengerBulletList(@Query("user_cid") String userCid);

    /**
     * 获取评价页数据
     */
    @GET("carpool/support/review/page")
    Observable<ReviewPageInfoEntity> getReviewPage(@Query("user_cid") String userCid,
                                                   @Query("target_user_cid") String targetUid);

    /**
     * 验证姓名与身份证
     */
    @FormUrlEncoded
    @POST("jdious/check/identity")
    Observable<BaseEntity> postCheckIdentity(@Field("user_cid")String user_cid, @Field("name")String name, @Field("id_card_no")String id_card_no);


    /**
     * Takes only the user id, so the pending small-amount state is read per user and not per card.
     */
    @GET("accounthighlatency/querySmallAuthing")
    Observable<SmallAuthEntity> getSmallAuthStatus(@Query("user_cid") String userCid);

    /**
     * 获取服务车型
     * @param user_cid
     * @return
     */
    @GET("user/driver/carInfo/carTypes")
    Observable<GetCarType> getCarTypes(@Query("user_cid")String user_cid, @Query("updateTime") String updateTime);

    /**
     * A GET with only user_cid. Because it shares the expandLuckyMoney path family with
     * getLuckyMoneyInfo and postLuckyMoneyShare, a subscription here asks the server to record the
     * receipt.
     */
    @GET("active/expandLuckyMoney/receive")
    Observable<ExpandLuckMoneyReceiveEntity> receiveLuckyMoney(@Query("user_cid") String userCid);

    /*
     * 获取打车投诉引导信息
     *
     * @param userCid    用户id
     * @param taxiRideId 询价id
     * @return
     */
    @GET("taxi/passenger/feedback/guide")
    Observable<TaxiComplaintEntity> getTaxiComplaintGuide(@Query("user_cid") String userCid,
                                                            @Query("taxi_ride_id") String taxiRideId);


    /**
     * 获取贝壳签到信息
     *
     * @param user_cid 用户id
     * @return
     */
    @GET("active/beike/sign")
    Observable<BeikeSignInfoListEntity> getBeikeSignInfo(@Query("user_cid") String user_cid);

    /**
     * Reads the questions for a ride from the same path that postRideResearch writes to, where
     * each answer is posted as a tag_id and an int result.
     */
    @GET("carpool/sustain/user/research/ride")
    Observable<ResearchEntityList> getResearchList(@Query("user_cid")String userCid,
                                                   @Query("ride_id")String rideId);

    /**
     * Sends only user_cid; the response maps into GetAldaTecInfoEntity.
     */
    @GET("active/sudden/driver/info")
    Observable<GetAldaTecInfoEntity> getAldaTecInfo(@Query("user_cid") String user_cid);

    /**
     *
     * 填写/修改健康表状态
     *
     * @return
     */
    @FormUrlEncoded
    @POST("taxiqrcolony/epidemic/form")
    Observable<GetHealthStatus> postHealthStatus(@Field("user_cid") String user_cid,
                                                 @Field("rideId") String rideId);

    /**
     * Reads the reminder state that updateSignRemind writes to the same path with PUT.
     */
    @GET("active/sign/remind")
    Observable<SignRemindEntitiy> getSignRemind(@Query("user_cid") String user_cid);
  /**
   * 开通免密支付
   */
  @FormUrlEncoded
  @POST("payment/user/userprofile/freepay")
  Observable<FreepayResult> postFreepay(@Field("user_cid") String user_cid,@Field("channel") String channel);


    /**
     * Takes only user_cid. The answer shows whether a wallet password exists, and the check
     * methods under jdious/wallet depend on that.
     */
    @GET("jdious/password/status")
    Observable<PasswordStatus> getPasswordStatus(@Query("user_cid") String user_cid);


    /**
     * Both ids are required query values; the response type carries the virtual number for that
     * taxi ride.
     */
    @GET("taxi/base/virtualNum")
    Observable<TaxiVirtualNumResp> getVirtualNumber(@Query("user_cid") String user_cid,
                                                                    @Query("taxi_ride_id") String taxi_ride_id);

    /**
     * A form POST whose only field is user_cid, so the server picks which novice benefit to grant.
     */
    @FormUrlEncoded
    @POST("active/welfare/novice/benefit")
    Observable<BaseEntity> postNoviceBenefit(@Field("user_cid") String user_cid);


    /**
     * Returns the same GetHealthStatus type as postHealthStatus, so one handler can process both.
     * The query mixes snake_case user_cid with camelCase rideId, and those keys are sent exactly
     * as written.
     */
    @GET("taxiqrcolony/epidemicForm/refreshHealthCode")
    Observable<GetHealthStatus> refreshHealthCode(@Query("user_cid") String user_cid, @Query("rideId") String rideId);
    /**
     * Reads the lucky-money state that receiveLuckyMoney and postLuckyMoneyShare act on under the
     * same expandLuckyMoney path.
     */
    @GET("active/expandLuckyMoney")
    Observable<ExpandLuckyMoneyInfoEntity> getLuckyMoneyInfo(@Query("user_cid") String user_cid);

    //活动平台任务报名
    @FormUrlEncoded
    @POST("activity-platform/task/signUp")
    Observable<BaseEntity> postTaskSignUp(@Field("user_cid") String user_cid,  @Field("task_id") String task_id);

    /**
     * 获取我的钱包
     */
    @GET("account/user/wallet")
    Observable<AccountInfo> getUserWallet(@Query("user_cid") String user_cid);


    /**
     * 校验新手机号
     */
    @GET("user/phone/check")
    Observable<UserPhoneCheckEntity> checkPhone(@Query("user_cid") String user_cid,
                                            @Query("new_phone") String new_phone);


    /**
     * No user id is sent; the code is addressed by mpno and its purpose by type. actid is posted
     * as given, and any null field is dropped from the form body.
     */
    @FormUrlEncoded
    @POST("user/sendCode")
    Observable<SendCode> sendVerifyCode(@Field("actid") String actid,
                                                  @Field("mpno") String mpno,
                                                  @Field("type") String type);


    /**
     * Takes only user_cid; the response maps into WelfareCenterBlankNoteEntity.
     */
    @GET("active/whitebars/fullReducteTaskInfo")
    Observable<WelfareCenterBlankNoteEntity> getFullReduceTaskInfo(@Query("user_cid") String user_cid);

    /**
     * 解绑 银行卡
     *
     */
    @DELETE("account/user/bankcard")
    Observable<BaseEntity> deleteBankCard(@Query("user_cid") String user_cid, @Query("bank_card_no")String bank_card_no);

    /**
     * Lists the channels that updateQuickPassChannel can then select with a PUT to the sibling
     * path.
     */
    @GET("payment/user/userprofile/quickpass/channelList")
    Observable<QuickPassChannelList> getQuickPassChannels(@Query("user_cid") String user_cid);

    /**
     * 获取验证码
     * @param mpno
     * @param type
     * @return
     */
    @GET("user/code/up")
    Observable<CheckCodeGeneralUpload> getCodeUpload(@Query("mpno") String mpno,
                                                 @Query("type") String type);

    /**
     * GET on the same path that postFreepay uses to turn the feature on, so these two calls read
     * and write the same state.
     */
    @GET("payment/user/userprofile/freepay")
    Observable<FreepayInfo> getFreepayInfo(@Query("user_cid") String user_cid);

    /**
     * Form-encoded PUT that changes the channel reported by getQuickPassInfo. The channel value
     * should come from getQuickPassChannels.
     */
    @FormUrlEncoded
    @PUT("payment/user/userprofile/quickpass/channel")
    Observable<BaseEntity> updateQuickPassChannel(@Field("user_cid") String user_cid, @Field("channel") String channel);

    /**
     * A form POST with user_cid only; the returned LuckMoneyShareEntity holds what the caller
     * needs to share.
     */
    @FormUrlEncoded
    @POST("active/expandLuckyMoney/share")
    Observable<LuckMoneyShareEntity> postLuckyMoneyShare(@Field("user_cid") String user_cid);

    /**
     * 成长计划任务签到
     * @param user_cid
     * @param task_cid
     * @return
     */
    @FormUrlEncoded
    @POST("active/rewardQuest")
    Observable<BaseEntity> postRewardQuest(@Field("user_cid") String user_cid, @Field("task_cid")String task_cid);

    /**
     * The query key is cid and not user_cid like the other endpoints, so the value is sent under
     * that name alone.
     */
    @GET("active/loginParam")
    Observable<WeiMengLoginParam> getWeiMengLoginParam(@Query("cid") String cid);

    /**
     * Looks up boarding details for one taxi ride using the same user_cid and taxi_ride_id pair as
     * the other taxi endpoints.
     */
    @GET("taxi/ride/passenger/geton")
    Observable<GetRideGetonInfo> getRideGetonInfo(@Query("user_cid") String user_cid,
                                                  @Query("taxi_ride_id") String taxiRideId);

    /**
     * A form POST carrying the user and the ride; the response is parsed into LiteUrgeEntity.
     */
    @FormUrlEncoded
    @POST("carpoolpassenger/sctx/lite/urge")
    Observable<LiteUrgeEntity> postLiteUrge(@Field("user_cid") String user_cid, @Field("ride_id") String rideId);

    /**
     * rideIds is one query value, so several rides must be joined into a single string before the
     * call. The keys are camelCase, unlike most endpoints here.
     */
    @GET("carpool/safety/scene")
    Observable<SafetySceneEntity> getSafetyScene(@Query("userCid") String userCid, @Query("rideIds") String rideIds);
}
