/*
 * Declares, as a Retrofit service interface, the HTTP endpoints the app calls for wallets and bank
 * cards, payments, ads, rewards and campaigns, carpool and taxi rides, safety settings, and
 * charging or fuel stations. Retrofit builds the implementation at runtime from the annotations.
 * Each method's verb and path, plus its @Query, @Field or @Url arguments, become one request, and
 * the response body is turned into the declared entity type by the converter on the Retrofit
 * instance. Most methods return an RxJava Observable, so nothing is sent until a subscriber
 * arrives. The streaming download returns a Call, which the caller must execute or enqueue. The
 * interface holds no state, and every call is independent. Most calls take the user id as a
 * parameter keyed user_cid, userCid, cid or uid.
 */
package app.booking.api;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.account.CarpoolBankCardGet;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.PassengerHighwayResp;
import com.tortelix.order.service.data.api.response.common.MapNaviPointEntity;
import com.belralor.booking.driver.entity.DGetInnerCityHotListByZoneEntity;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverEleChargeStationListEntity;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.driver.entity.DriverWeatherInfo;
import com.belralor.booking.driver.entity.InnerCityHotListResultEntity;
import com.belralor.booking.driver.entity.ProvinceCityListResultEntity;
import com.belralor.booking.driver.entity.SafetySceneEntity;
import com.belralor.booking.entity.AccountInfo;
import com.belralor.booking.entity.AccountOrCashInfo;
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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Observable;

public interface BookingApi {

    /**
     * 查询司机免单信息
     */
    @GET("payment/carpool/driver/freeCharge/Info")
    Observable<FreeChargeInfoEntity> getFreeChargeInfo(@Query("user_cid") String user_cid,
                                                          @Query("ride_id") String ride_id,
                                                          @Query("detail_type") String detail_type);

    /**
     * 钱包校验验证码
     */
    @GET("jdious/wallet/check/checkCode")
    Observable<BaseEntity> checkWalletCode(@Query("user_cid") String cid,
                                              @Query("mpno") String mpno,
                                              @Query("code") String code);

    /**
     * 行程分享消息
     */
    @GET("/carpool/carsafety/share/ride/message")
    Observable<BaseEntity> shareRideMessage(@Query("userCid") String cid,
                                               @Query("rideId") long rideId);


    /**
     * 获取安全中心入口消息
     */
    @GET("base/safetyCenter/icon/message")
    Observable<GetSafetyCenterMessage> getSafetyCenterMessage(@Query("user_cid") String user_cid,
                                                                 @Query("business_type") String business_type,
                                                                 @Query("business_id") String business_id);


    /**
     * 获取我的页面入口信息
     */
    @GET("user/base/myPage/entrance")
    Observable<AccountOrCashInfo> getMyPageEntrance(@Query("user_cid") String userCid);

    /**
     * 活动列表及详情
     */
    @GET("ad/event")
    Observable<AdListEntity> getAdEvents(@Query("user_cid") String user_cid,
                                            @Query("role") int role,
                                            @Query("ad_type") String ad_type,
                                            @Query("ad_position") String ad_position);

    /**
     * 活动列表及详情--根据cityID
     */
    @GET("ad/event")
    Observable<AdListEntity> getAdEventsByCity(@Query("user_cid") String user_cid,
                                                  @Query("role") int role,
                                                  @Query("ad_type") String ad_type,
                                                  @Query("ad_position") String ad_position,
                                                  @Query("city_id") Integer cityId);

    /**
     * 获取卡号所属银行信息接口
     */
    @GET("/account/bankInfo")
    Observable<BankInfoGet> getBankInfo(@Query("user_cid") String cid,
                                           @Query("bank_card_no") String bank_card_no);


    /**
     * 银行卡小额鉴权
     */
    @FormUrlEncoded
    @POST("accounthighlatency/checkBankcard")
    Observable<BaseEntity> checkBankcard(@Field("user_cid") String cid,
                                            @Field("bank_cid") String bankCid,
                                            @Field("account_name") String accountName,
                                            @Field("bank_card_no") String bankCardNo,
                                            @Field("id_card_no") String idCardNo,
                                            @Field("phone") String phone,
                                            @Field("check_msg") String checkMsg,
                                            @Field("product_type") String productType,
                                            @Field("small_amount") int smallAmount,
                                            @Field("auth_type") String authType
    );

    /**
     * 获取汽车品牌列表
     *
     * @param cid
     * @param update_time 当前数据库中的品牌列表更新时间
     */
    @GET("user/driver/carInfo/carTypes")
    Observable<GetCarType> getCarTypes(@Query("user_cid") String cid,
                                          @Query("updateTime") String update_time);

    /**
     * 省份列表
     */
    @GET("carpool/support/base/data/provinces")
    Observable<CityEntity> getProvinces();

    /**
     * 催单
     */
    @FormUrlEncoded
    @POST("carpoolpassenger/sctx/lite/urge")
    Observable<LiteUrgeEntity> urgeLiteRide(@Field("user_cid") String cid,
                                               @Field("ride_id") String rideId);
    
    /**
     * 获取密码风险标识
     *
     * @param userCid
     * @param type
     * @return
     */
    @GET("jdious/wallet/check/passwordRisk")
    Observable<PasswordRiskEntity> getPasswordRisk(@Query("user_cid") String userCid,
                                                      @Query("type") String type);

    /**
     * 乘客提现
     *
     * @param cid
     * @param money
     * @param accountNo
     * @param accountName
     * @param accountType
     * @param bankCid
     * @return
     */
    @FormUrlEncoded
    @POST("account/passenger/withdraw")
    Observable<WithdrawRequestResult> passengerWithdraw(@Field("user_cid") String cid,
                                                           @Field("money") String money,
                                                           @Field("account_no") String accountNo,
                                                           @Field("account_name") String accountName,
                                                           @Field("account_type") String accountType,
                                                           @Field("bank_cid") String bankCid);


    /**
     * 获取拉新红包信息
     *
     * @param cid
     * @return
     */

    @GET("active/expandLuckyMoney")
    Observable<ExpandLuckyMoneyInfoEntity> getExpandLuckyMoney(@Query("user_cid") String cid);

    /**
     * 奖励任务列表
     *
     * @param cid
     * @param role 身份
     * @return
     */
    @GET("active/rewardQuest/list")
    Observable<RewardQuestListEntity> getRewardQuestList(@Query("user_cid") String cid, @Query("role") int role);

    /**
     * 提交奖励任务
     */
    @FormUrlEncoded
    @POST("active/rewardQuest")
    Observable<BaseEntity> submitRewardQuest(@Field("user_cid") String user_cid,
                                                @Field("task_cid") String task_cid);

    /**
     * Fetches the in-city hot list for the point given by the longitude and latitude strings. The
     * coordinates are sent exactly as the caller formats them, so "116.40" and "116.4" become
     * different query values. business_list is a single string, so any list of businesses must be
     * joined by the caller first. is_extra is a primitive int and is always sent, even when it is
     * 0. A null cid, longitude, latitude or business_list is dropped from the query. The zone
     * variant that follows shares the ".../innercity/hotList" prefix but takes neither the extra
     * flag nor the business list.
     */
    @GET("carpool/support/base/data/innercity/hotList")
    Observable<InnerCityHotListResultEntity> getInnerCityHotList(@Query("user_cid") String cid,
                                                                    @Query("longitude") String longitude,
                                                                    @Query("latitude") String latitude,
                                                                    @Query("business_list") String business_list,
                                                                    @Query("is_extra") int is_extra);

    /**
     * 按区域查询同城热门列表
     */
    @GET("carpool/support/base/data/innercity/hotList/zone")
    Observable<DGetInnerCityHotListByZoneEntity> getInnerCityHotListByZone(@Query("user_cid") String cid,
                                                                              @Query("longitude") String longitude,
                                                                              @Query("latitude") String latitude);

    /**
     * 司机免单
     */
    @GET("payment/carpool/driver/freeCharge")
    Observable<BaseEntity> getFreeCharge(@Query("user_cid") String cid,
                                            @Query("ride_id") String ride_id,
                                            @Query("free_type") int free_type,
                                            @Query("free_amount") int free_amount);

    /**
     * Reads the user's wallet using only the user_cid query parameter. The path has no leading
     * slash, so it is resolved under the base URL's path. If userCid is null, Retrofit omits the
     * parameter and the GET is sent with no query string at all. The body is parsed straight into
     * AccountInfo. Non-success HTTP statuses and parse failures arrive through the Observable's
     * onError instead of as an emitted value, so subscribers handle them there.
     */
    @GET("account/user/wallet")
    Observable<AccountInfo> getUserWallet(@Query("user_cid") String userCid);

    /**
     * Loads the home configuration for a user and a role. role is an int, so it is always present:
     * cid "c1" with role 2 produces the query "user_cid=c1&role=2". Only the cid can be left out,
     * by passing null. The same int role parameter also appears on the ad event, boot ad, reward
     * quest, mall and safety switch calls. Each of those requests is built from the caller's value
     * in the same way.
     */
    @GET("ad/home/config")
    Observable<HomeConfig> getHomeConfig(@Query("user_cid") String cid,
                                            @Query("role") int role);

    /**
     * Fetches ads for a ride detail page. businessId is a long, and businessType and role are
     * ints, so all three are always present. Each is written in decimal form: businessId
     * 9000000001L becomes "business_id=9000000001", with no narrowing to the int range. Only cid
     * can be dropped, by passing null. The response is parsed into RideAdListEntity, while the
     * "ad/event" calls parse into AdListEntity, so the two ad endpoints yield separate types.
     */
    @GET("ad/ride/detail")
    Observable<RideAdListEntity> getRideAdDetail(@Query("user_cid") String cid,
                                                    @Query("business_id") long businessId,
                                                    @Query("business_type") int businessType,
                                                    @Query("role") int role);

    /**
     * 福利中心白条满减任务信息
     *
     * @param cid
     * @return
     */
    @GET("active/whitebars/fullReducteTaskInfo")
    Observable<WelfareCenterBlankNoteEntity> getFullReduceTaskInfo(@Query("user_cid") String cid);

    /**
     * 领取新手福利
     */
    @FormUrlEncoded
    @POST("active/welfare/novice/benefit")
    Observable<BaseEntity> receiveNoviceBenefit(@Field("user_cid") String cid);

    /**
     * 文件下载
     *
     * @param url
     * @return
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * 获取安全场景
     */
    @GET("carpool/safety/scene")
    Observable<SafetySceneEntity> getSafetyScene(@Query("userCid") String userCid,
                                                    @Query("rideIds") String rideIds);

    /**
     * 查询小额鉴权状态
     */
    @GET("accounthighlatency/querySmallAuthing")
    Observable<SmallAuthEntity> getSmallAuthStatus(@Query("user_cid") String userCid);

    /**
     * 查询银行卡关联信息
     */
    @GET("/accounthighlatency/queryMsgRel")
    Observable<QueryMsgEntity> queryBankMsgRel(@Query("user_cid") String uid,
                                                  @Query("bank_card_no") String bank_card_no,
                                                  @Query("auth_type") String auth_type);

    @PUT
    Observable<BaseEntity> putPatch(@Url String url,
                                       @Query("patch_id") int patchId,
                                       @Query("device_id") String did);


    /**
     * Has the same shape as putPatch: a PUT to a caller-supplied URL, with patch_id and device_id
     * as query parameters and an empty body. For the same arguments the two methods build
     * identical requests, so the endpoint reached depends only on the url passed in. The Java
     * parameter is named deviceId here and did in putPatch, but both map to the query key
     * device_id. patchId 0 still sends "patch_id=0", because an int cannot be omitted the way a
     * null reference can.
     */
    @PUT
    Observable<BaseEntity> putPatchRecord(@Url String url,
                                             @Query("patch_id") int patchId,
                                             @Query("device_id") String deviceId);


    /**
     * Loads the passenger bullet list with only user_cid in the query. It shares its path and
     * BulletListEntity response type with getRidePassengerBullets, which differs only by adding
     * ride_id, so one handler can process either result. A null user_cid produces a bare GET to
     * the path with no query string. The relative path is resolved under the base URL path like
     * the other endpoints that lack a leading slash.
     */
    @GET("carpool/base/passenger/bullet")
    Observable<BulletListEntity> getPassengerBullets(@Query("user_cid") String user_cid);

    /**
     * Uses the same path and response type as getPassengerBullets, plus ride_id. Retrofit omits
     * null query values, so with ride_id null this sends exactly the same request as
     * getPassengerBullets for the same user_cid. With ride_id "r1" the query becomes
     * "user_cid=...&ride_id=r1". ride_id is a String here, while some other calls in this
     * interface, such as shareRideMessage, take the ride id as a long. A caller holding a numeric
     * id converts it first, for example 42L to "42".
     */
    @GET("carpool/base/passenger/bullet")
    Observable<BulletListEntity> getRidePassengerBullets(@Query("user_cid") String user_cid,
                                                            @Query("ride_id") String ride_id);

    /**
     * 司机端活动弹窗数据
     */
    @GET("active/sudden/driver/info")
    Observable<GetAldaTecInfoEntity> getSuddenDriverInfo(@Query("user_cid") String userCid);

    /**
     * 获取司机推广文案
     */
    @GET("user/driver/promote/copywriting")
    Observable<DriverPromoteInfo> getDriverPromoteInfo(@Query("user_cid") String userCid,
                                                          @Query("channel") Integer channel,
                                                          @Query("occasion") Integer occasion);

    /**
     * 获取快捷支付信息
     *
     * @param cid
     * @return
     */
    @GET("payment/user/userprofile/quickpass")
    Observable<QuickPassInfo> getQuickPassInfo(@Query("user_cid") String cid);

    /**
     * 关闭快捷支付
     */
    @FormUrlEncoded
    @PUT("payment/user/userprofile/quickpass/close")
    Observable<BaseEntity> closeQuickPass(@Field("user_cid") String userCid);

    /**
     * Changes the quick-pay channel with a form-encoded PUT. user_cid and channel travel in the
     * request body, not in the URL. It shares the ".../userprofile/quickpass" prefix with
     * closeQuickPass and getQuickPassChannels; the latter returns the list of cards available for
     * switching. The channel is sent as an opaque string exactly as passed. A null channel drops
     * that field, leaving a body that holds only user_cid. The outcome is parsed into BaseEntity,
     * like most of the other write calls here.
     */
    @FormUrlEncoded
    @PUT("payment/user/userprofile/quickpass/channel")
    Observable<BaseEntity> updateQuickPayChannel(@Field("user_cid") String userCid, @Field("channel") String channel);

    /**
     * 快捷支付-换卡支付--获取可换的卡列表
     *
     * @param cid
     * @return
     */
    @GET("payment/user/userprofile/quickpass/channelList")
    Observable<QuickPassChannelList> getQuickPassChannels(@Query("user_cid") String cid);

    /**
     * 开启快捷支付
     */
    @FormUrlEncoded
    @POST("payment/user/userprofile/quickpay")
    Observable<BaseEntity> openQuickPay(@Field("user_cid") String cid,
                                           @Field("channel") String channel);


    /**
     * 获取登录参数
     *
     * @param cid
     * @return
     */
    @GET("active/loginParam")
    Observable<WeiMengLoginParam> getWeiMengLoginParam(@Query("cid") String cid);

    /**
     * 获取免密支付信息
     *
     * @param cid
     * @return
     */
    @GET("payment/user/userprofile/freepay")
    Observable<FreepayInfo> getFreepayInfo(@Query("user_cid") String cid);

    /**
     * 开启免密支付
     *
     * @param cid
     * @param channel
     * @return
     */
    @FormUrlEncoded
    @POST("payment/user/userprofile/freepay")
    Observable<FreepayResult> submitFreepay(@Field("user_cid") String cid,
                                               @Field("channel") String channel);

    /**
     * 获取拉新奖励可领取金额
     */
    @GET("active/expandLuckyMoney/receive")
    Observable<ExpandLuckMoneyReceiveEntity> receiveLuckyMoney(@Query("user_cid") String user_cid);

    /**
     * 分享拉新红包
     *
     * @param cid 用户id
     * @return
     */
    @FormUrlEncoded
    @POST("active/expandLuckyMoney/share")
    Observable<LuckMoneyShareEntity> shareLuckyMoney(@Field("user_cid") String cid);

    /**
     * 获取上行验证码信息
     */
    @GET("user/code/up")
    Observable<CheckCodeGeneralUpload> getCodeUpload(@Query("mpno") String mpno,
                                                        @Query("type") String type);

    /**
     * 推荐行程标记
     */
    @POST("carpooldriver/multi/recommend/ride")
    Observable<BaseEntity> recommendRide(@Query("user_cid") String uid,
                                            @Query("ride_id") long lrideId,
                                            @Query("uninterested_ride_id") long lun_interestedrideId,
                                            @Query("is_recommend") boolean sRecommend);

    /**
     * 设置支付密码
     */
    @FormUrlEncoded
    @POST("jdious/account/save/password")
    Observable<BaseEntity> savePassword(@Field("user_cid") String uid,
                                           @Field("password") String password,
                                           @Field("type") String type);

    /**
     * 校验 旧的支付密码
     */
    @GET("jdious/wallet/check/oldPassword")
    Observable<BaseEntity> checkOldPassword(@Query("user_cid") String uid,
                                               @Query("old_password") String oldPassword);

    /**
     * 校验支付密码
     */
    @GET("jdious/wallet/check/password")
    Observable<BaseEntity> checkWalletPassword(@Query("user_cid") String uid,
                                                  @Query("password") String password);

    /**
     * 校验用户身份信息
     *
     * @param cid
     * @param name
     * @param id_card_no
     * @return
     */
    @FormUrlEncoded
    @POST("jdious/check/identity")
    Observable<BaseEntity> checkIdentity(@Field("user_cid") String cid,
                                            @Field("name") String name,
                                            @Field("id_card_no") String id_card_no);

    /**
     * 获取乘客全部行程列表
     */
    @GET("carpool/his/passenger/ride/list/all")
    Observable<getRideAllList> getPassengerRideList(@Query("user_cid") String user_cid,
                                                       @Query("page") int page,
                                                       @Query("page_size") int page_size,
                                                       @Query("month") String month);


    // 获取绑定的银行卡列表
    @GET("account/query/carpool/bankcard")
    Observable<CarpoolBankCardGet> getCarpoolBankCard(@Query("user_cid") String user_cid);

    /**
     * 报名活动接口
     */
    @FormUrlEncoded
    @POST("activity-platform/task/signUp")
    Observable<BaseEntity> signUpTask(@Field("user_cid") String user_cid,
                                         @Field("task_id") String id);

    /**
     * 绑卡接口
     */
    @FormUrlEncoded
    @POST("/accounthighlatency/addBankcard")
    Observable<BankCardCheckResult> addBankCard(@Field("user_cid") String cid,
                                                   @Field("account_name") String account_name,
                                                   @Field("bank_card_no") String bank_card_no,
                                                   @Field("bank_cid") String bankCid,
                                                   @Field("id_card_no") String idCardNo,
                                                   @Field("phone") String phone,
                                                   @Field("product_type") String product_type,
                                                   @Field("auth_type") String auth_type,
                                                   @Field("checked_jdprot_flag") String checkedJdprotFlag
    );

    /**
     * 解绑卡接口
     */
    @DELETE("account/user/bankcard")
    Observable<BaseEntity> deleteBankCard(@Query("user_cid") String cid,
                                             @Query("bank_card_no") String bank_card_no);

    /**
     * 司机提现
     *
     * @param cid
     * @param money
     * @param accountNo
     * @param accountName
     * @param accountType
     * @param bankCid
     * @return
     */
    @FormUrlEncoded
    @POST("account/driver/withdraw")
    Observable<WithdrawRequestResult> driverWithdraw(@Field("user_cid") String cid,
                                                        @Field("money") String money,
                                                        @Field("account_no") String accountNo,
                                                        @Field("account_name") String accountName,
                                                        @Field("account_type") String accountType,
                                                        @Field("bank_cid") String bankCid);


    /**
     * The third variant of the "ad/event" request, alongside getAdEvents and getAdEventsByCity.
     * All three return AdListEntity and share user_cid, role, ad_type and ad_position. This one
     * adds ride_id as a String. The city variant adds city_id as a nullable Integer, and the plain
     * one adds nothing. With rideId null, the request is identical to getAdEvents. Role 1, ad_type
     * "a", ad_position "p" and ride "r9" give
     * "user_cid=...&role=1&ad_type=a&ad_position=p&ride_id=r9". role is primitive and is sent in
     * every variant.
     */
    @GET("ad/event")
    Observable<AdListEntity> getAdEventsByRide(@Query("user_cid") String user_cid,
                                                  @Query("role") int role,
                                                  @Query("ad_type") String ad_type,
                                                  @Query("ad_position") String ad_position,
                                                  @Query("ride_id") String rideId);

    /**
     * 打车-修改行程信息
     *
     * @param cid        用户Id
     * @param taxiRiderId 行程id
     * @param flat     附加费
     * @param joinable   是否开放行程
     * @return
     */
    @FormUrlEncoded
    @PUT("taxi/ride/passenger/ride")
    Observable<BaseEntity> updateTaxiRide(@Field("user_cid") String cid,
                                             @Field("taxi_ride_id") String taxiRiderId,
                                             @Field("extra_fee") int flat,
                                             @Field("joinable") int joinable);

    /**
     * 打车-修改是否打表
     *
     * @param cid
     * @param taxiRideId
     * @param flat
     * @param joinable
     * @return
     */
    @FormUrlEncoded
    @PUT("taxi/ride/passenger/ride")
    Observable<BaseEntity> updateTaxiRidePickup(@Field("user_cid") String cid,
                                                   @Field("taxi_ride_id") String taxiRideId,
                                                   @Field("pick_by_meter") int flat,
                                                   @Field("joinable") int joinable);

    /**
     * 修改是否加速
     */
    @FormUrlEncoded
    @POST("taxi/ride/passenger/ride/speed")
    Observable<BaseEntity> updateRideSpeed(@Field("user_cid") String cid,
                                              @Field("taxi_ride_id") String taxiRideId,
                                              @Field("is_speed") int is_speed);

    /**
     * 修改行程终点
     */
    @PUT("taxi/ride/passenger/endpoint")
    Observable<BaseEntity> updateTaxiEndpoint(@Query("user_cid") String cid,
                                                 @Query("taxi_ride_id") String rideId,
                                                 @Query("end_lon") String lon,
                                                 @Query("end_lat") String lat,
                                                 @Query("end_long_addr") String longAddr,
                                                 @Query("end_short_addr") String shortAddr,
                                                 @Query("baidu_end_uid") String edditionPoi);

    /**
     * 获取打车行程详情
     */
    @GET("taxi/base/ride")
    Observable<GetTaxiOrderDetailEntity> getTaxiRideDetail(@Query("user_cid") String cid,
                                                              @Query("taxi_ride_id") String taxiRideId);

    /**
     * 查询钱包密码状态
     */
    @GET("jdious/password/status")
    Observable<PasswordStatus> getPasswordStatus(@Query("user_cid") String user_cid);

    /**
     * Deletes a taxi ride with an HTTP DELETE whose arguments all travel in the query string,
     * since no body is declared. responsible is an int, so it is always sent and cannot be left
     * unspecified. Ride "t5" with responsible 0 yields
     * "user_cid=...&taxi_ride_id=t5&responsible=0". The Java parameter is named ride_id but maps
     * to the key taxi_ride_id, which matches the other taxi calls. A null ride id drops that key
     * from the query.
     */
    @DELETE("taxi/ride/base/ride")
    Observable<BaseEntity> deleteTaxiRide(@Query("user_cid") String user_cid,
                                             @Query("taxi_ride_id") String ride_id,
                                             @Query("responsible") int responsible);

    /**
     * 获取投诉指南
     */
    @GET("taxi/passenger/feedback/guide")
    Observable<TaxiComplaintEntity> getTaxiComplaintGuide(@Query("user_cid") String user_cid,
                                                             @Query("taxi_ride_id") String ride_id);

    /**
     * 获取是否投诉
     */
    @GET("feedback/taxi/complained")
    Observable<TaxiComplaintedEntity> getTaxiComplained(@Query("user_cid") String user_cid,
                                                           @Query("taxi_ride_id") String ride_id,
                                                           @Query("create_time") String create_time,
                                                           @Query("feedback_type") String feedback_type,
                                                           @Query("need_ride_info") String need_ride_info);

    /**
     * 获取虚拟号
     */
    @GET("taxi/base/virtualNum")
    Observable<TaxiVirtualNumResp> getTaxiVirtualNum(@Query("user_cid") String user_cid,
                                                        @Query("taxi_ride_id") String ride_id);

    /**
     * 获取乘客上车信息
     */
    @GET("taxi/ride/passenger/geton")
    Observable<GetRideGetonInfo> getPassengerGetonInfo(@Query("user_cid") String uid,
                                                          @Query("taxi_ride_id") String rideId);

    /**
     * Posts to "active/beike/sign" as a form-encoded request. getBeikeSignInfo reads the same path
     * with GET, so only the HTTP verb tells the two apart. The body holds a single user_cid field.
     * If uid is null, that field is omitted and an empty form body is sent. The response is parsed
     * into SignBeikeEntity, while the GET parses into BeikeSignInfoListEntity, so the two calls
     * share a URL but yield different types.
     */
    @FormUrlEncoded
    @POST("active/beike/sign")
    Observable<SignBeikeEntity> signBeike(@Field("user_cid") String uid);

    /**
     * 查询用户当前有效签到任务信息
     */
    @GET("active/beike/sign")
    Observable<BeikeSignInfoListEntity> getBeikeSignInfo(@Query("user_cid") String uid);

    /**
     * 查询贝壳商城信息
     */
    @GET("active/mall")
    Observable<BeiKeProductsEntity> getBeikeProducts(@Query("user_cid") String uid,
                                                        @Query("role") int role);

    /**
     * 安全中心开关状态获取
     */
    @GET("carpool/sustain/safe/switch")
    Observable<SafeSwitchEntity> getSafeSwitch(
            @Query("user_cid") String userCid,
            @Query("role") int role,
            @Query("business_id") String businessId,
            @Query("business_type") String businessType,
            @Query("require_user_choice") Integer requireUserChoice
    );

    /**
     * 安全中心开关状态修改
     */
    @FormUrlEncoded
    @POST("carpool/sustain/safe/switch")
    Observable<BaseEntity> updateSafeSwitch(@Field("user_cid") String userCid,
                                               @Field("role") int role,
                                               @Field("business_id") String businessId,
                                               @Field("business_type") String businessType,
                                               @Field("voice_switch") int voiceSwitch,
                                               @Field("openType") String openType,
                                               @Field("from") String from
    );

    /**
     * 获取行程中安全建议（安全提醒）
     */
    @GET("carpool/sustain/safety/tips")
    Observable<SafeTipsResponse> getSafetyTips(@Query("user_cid") String userCid,
                                                  @Query("ride_id") String rideId,
                                                  @Query("in_test_group") int inTestGroup);

    /**
     * Fetches the common OCR recognition result. The only query key is user_cid, so the request
     * identifies the user but no particular recognition job. The returned Observable is cold:
     * every subscription sends a fresh GET. A caller can therefore ask again simply by
     * resubscribing, without any extra state in this interface. A null userCid yields a GET with
     * no query string.
     */
    @GET("recognition/ocr/common/result")
    Observable<TencentSignInfoEntity> getOcrResult(@Query("user_cid") String userCid);

    /**
     * 获取导航点
     */
    @GET("carpool/poi/correct/naviPoint")
    Observable<MapNaviPointEntity> getNaviPoint(@Query("uid") String uid);

    /**
     * 获取车站引导页地址
     */
    @GET("carpool/poi/aoi/guideUrl")
    Observable<StationGuideEntity> getStationGuideUrl(@Query("user_cid") String cid,
                                                         @Query("point_lat") String pointLat,
                                                         @Query("point_lng") String pointLng,
                                                         @Query("ride_id") String rideId);

    /**
     * 行程调研题项查询接口
     */
    @GET("carpool/sustain/user/research/ride")
    Observable<ResearchEntityList> getRideResearch(@Query("user_cid") String userCid,
                                                      @Query("ride_id") String rideId);

    /**
     * 行程调研题项提交接口
     */
    @FormUrlEncoded
    @POST("carpool/sustain/user/research/ride")
    Observable<CarpoolResearchPost> submitRideResearch(@Field("user_cid") String userCid,
                                                          @Field("ride_id")  String rideId,
                                                          @Field("tag_id")  String tagId,
                                                          @Field("result")  int result);

    /**
     * 查询司机页面天气信息
     */
    @GET("carpool/sustain/driver/page/info")
    Observable<DriverWeatherInfo> getDriverWeatherInfo(
            @Query("user_cid") String userCid,
            @Query("city_id") Integer cityId);


    /**
     * 查询跨城热门列表
     */
    @GET("carpool/support/base/data/intercity/hotList")
    Observable<ProvinceCityListResultEntity> getIntercityHotList(@Query("user_cid") String cid,
                                                                    @Query("longitude") String longitude,
                                                                    @Query("latitude") String latitude);

    /**
     * Submits the form for a ride as a form-encoded POST. The ride key here is camelCase rideId,
     * unlike the ride_id key used by most other calls. The status and refresh calls that follow
     * use the same rideId key. The response is parsed into GetHealthStatus, the same type
     * refreshHealthCode returns, so a subscriber can handle submission and refresh results alike.
     * A null rideId drops that field, leaving only user_cid in the body.
     */
    @FormUrlEncoded
    @POST("taxiqrcolony/epidemic/form")
    Observable<GetHealthStatus> submitEpidemicForm(@Field("user_cid") String userCid,
                                                      @Field("rideId") String rideId);

    /**
     * Issues a GET on the same "taxiqrcolony" prefix as the submit call. Its path names a check of
     * whether the ride's order already has the form filled. Both keys, user_cid and camelCase
     * rideId, travel as query parameters, so nothing is sent in a body. The result is parsed into
     * GetHealthInfo, a different type from the GetHealthStatus returned by the submit and refresh
     * calls. A null argument drops its key from the query.
     */
    @GET("taxiqrcolony/epidemicForm/judgeOrderIsFilledEpidemicForm")
    Observable<GetHealthInfo> getEpidemicFormStatus(@Query("user_cid") String userCid,
                                                       @Query("rideId") String rideId);

    /**
     * Refreshes the health code with a GET carrying the same user_cid and rideId query keys as the
     * status check. It returns GetHealthStatus, like the submit call. Being a GET, it sends no
     * body. Each subscription to the returned Observable sends a new request, so repeating a
     * refresh needs only another subscription.
     */
    @GET("taxiqrcolony/epidemicForm/refreshHealthCode")
    Observable<GetHealthStatus> refreshHealthCode(@Query("user_cid") String userCid,
                                                     @Query("rideId") String rideId);

    /**
     * 获取乘客待处理高速行程
     */
    @GET("carpool/support/passenger/highway/todoRide")
    Observable<PsgHighWayStatus> getPassengerHighwayStatus(@Query("user_cid") String userCid);


    /**
     * 查询乘客高速费支付信息
     * @param cid
     * @param rideId
     * @return
     */
    @GET("carpool/highway/getPassengerPayInfo")
    Observable<PassengerHighwayResp> getPassengerHighwayPayInfo(@Query("user_cid")String cid,
                                                                   @Query("ride_id")String rideId);

    /**
     * 司机行程补偿领取状态
     */
    @PUT("carpool/book/driver/ride/compensation")
    Observable<BaseEntity> updateRideCompensation(@Query("user_cid") String cid,
                                                     @Query("ride_id") String ride_id,
                                                     @Query("receive_status") int status);

    /**
     * 酒驾或疲劳提醒点击上报
     */
    @FormUrlEncoded
    @POST("carpool/safety/drink_or_tired/click")
    Observable<BaseEntity> clickDrinkOrTired(@Field("user_cid") String uid,
                                                @Field("ride_id") String rideId,
                                                @Field("click_type") String clickType);

    /**
     * 隐藏行程
     */
    @FormUrlEncoded
    @POST("carpoolpassenger/ride/hidden")
    Observable<BaseEntity> hideRide(@Field("user_cid") String uid,
                                       @Field("business_id") String businessId,
                                       @Field("business") String business);

    /**
     * 获取评价页信息
     */
    @GET("carpool/support/review/page")
    Observable<ReviewPageInfoEntity> getReviewPageInfo(@Query("user_cid") String userCid,
                                                          @Query("target_user_cid") String targetUserCid);

    /**
     * 加入黑名单
     */
    @FormUrlEncoded
    @PUT("user/relation/blackList")
    Observable<BaseEntity> addToBlackList(@Field("user_cid") String userCid,
                                             @Field("business_type") int businessType,
                                             @Field("business_id") String businessId,
                                             @Field("black_user_cid") String blackUserCid);

    /**
     * 移出黑名单
     */
    @DELETE("user/relation/blackList")
    Observable<BaseEntity> removeFromBlackList(@Query("user_cid") String userCid,
                                                  @Query("black_user_cids") String blackUserCids);

    /**
     * 充电站列表
     */
    @FormUrlEncoded
    @POST("carlife/charge/getChargeStationList")
    Observable<DriverEleChargeStationListEntity> getChargeStationList(@Field("fenceDistance") int fenceDistance,
                                                                         @Field("onlyOpenCharge") int onlyOpenCharge,
                                                                         @Field("onlyQuickCharge") int onlyQuickCharge,
                                                                         @Field("sort") int sort,
                                                                         @Field("stationLat") String stationLat,
                                                                         @Field("stationLng") String stationLng,
                                                                         @Field("userCid") String userCid,
                                                                         @Field("page") int page,
                                                                         @Field("pageSize") int pageSize,
                                                                         @Field("needQuickAndSlowCount") boolean needQuickAndSlowCount);

    /**
     * 充电站详情
     */
    @FormUrlEncoded
    @POST("carlife/charge/getStationInfoElement")
    Observable<DriverEleChargeStationEntity> getChargeStationInfo(@Field("stationLat") String stationLat,
                                                                     @Field("stationLng") String stationLng,
                                                                     @Field("userCid") String userCid);

    /**
     * 推荐加油站
     */
    @GET("carlife/gas/recommend")
    Observable<DriverRecommendGasStationEntity> getRecommendGasStation(@Query("user_cid") String userCid);

    /**
     * 加油站列表
     */
    @GET("active/gas/getOilList")
    Observable<DriverEleChargeStationListEntity> getOilStationList(@Query("cid") String cid,
                                                                      @Query("user_cid") String userCid,
                                                                      @Query("gunNo") int gunNo,
                                                                      @Query("serchType") String searchType,
                                                                      @Query("page") int page,
                                                                      @Query("size") int size,
                                                                      @Query("radius") String radius,
                                                                      @Query("checkFleetinAuthorized") boolean checkFleetinAuthorized,
                                                                      @Query("needTotalNum") boolean needTotalNum);

    /**
     * 校验新手机号
     */
    @GET("user/phone/check")
    Observable<UserPhoneCheckEntity> checkPhone(@Query("user_cid") String user_cid,
                                                   @Query("new_phone") String new_phone);

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @PUT("user/phonenum")
    Observable<BaseEntity> updatePhoneNumber(@Field("user_cid") String user_cid,
                                                @Field("new_phone") String new_phone,
                                                @Field("code") String code);

    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST("user/sendCode")
    Observable<SendCode> sendVerifyCode(@Field("actid") String actid,
                                           @Field("mpno") String mpno,
                                           @Field("type") String type);

    /**
     * 获取登录渠道
     */
    @GET("user/login/channel")
    Observable<UserLoginChannelEntity> getLoginChannel(@Query("channel_type") int channel_type);

    /**
     * 获取福利资产
     */
    @GET("active/asset")
    Observable<WelfareAssetsEntity> getWelfareAssets(@Query("user_cid") String user_cid,
                                                        @Query("identity") int identity);

    /**
     * 获取签到提醒状态
     */
    @GET("active/sign/remind")
    Observable<SignRemindEntitiy> getSignRemind(@Query("user_cid") String user_cid);

    /**
     * 更新签到提醒状态
     */
    @FormUrlEncoded
    @PUT("active/sign/remind")
    Observable<BaseEntity> updateSignRemind(@Field("user_cid") String user_cid, @Field("status") String status);

    /**
     * 获取启动图广告
     */
    @GET("ad/boot")
    Observable<HomeAdBootEntity> getBootAd(@Query("user_cid") String user_cid,
                                              @Query("role") int role, @Query("tab") int tab, @Query("city_id") Integer city_id);

    /**
     * 提交车辆认证信息
     */
    @FormUrlEncoded
    @PUT("user/driver/carinfo")
    Observable<BaseEntity> submitCarInfo(@Field("user_cid") String user_cid, @Field("car_id") int car_id,
                                         @Field("car_type") String car_type, @Field("car_color") int car_color,
                                         @Field("car_no") String car_no, @Field("car_license_url") String car_license_url,
                                         @Field("car_register_date") String car_register_date,
                                         @Field("car_owner_name") String car_owner_name, @Field("vin") String vin,
                                         @Field("car_brand") String car_brand,
                                         @Field("vehicle_contract_url") String vehicle_contract_url,
                                         @Field("vehicle_type") String vehicle_type);

}
