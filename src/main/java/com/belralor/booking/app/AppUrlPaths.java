/*
 * Holds the string constants the app uses to reach server API paths, in-app web pages, page paths
 * such as pages/index/index, and a few absolute addresses on outside hosts, plus two methods that
 * pick a web page query by build channel. Most fields are literal compile-time constants; three
 * are computed once during class initialization by AppConfig.getH5Url, and the two methods ask
 * ProviderConfig.isReleaseChannel on every call. The strings follow no single shape: most are
 * relative with no leading slash, while some start with a slash, some are full https addresses,
 * and several end in '?', '=', '&' or '/' so that callers append a query, a value or an id. All
 * values are immutable strings, so the class holds no changing state.
 */
package com.belralor.booking.app;

import com.belralor.booking.util.ProviderConfig;

/**
 * Server API paths and web page addresses used across the app.
 */
public class AppUrlPaths {
    /**
     * Like each field here whose initializer is a string literal, this is a compile-time constant:
     * javac copies the text into every class that reads it, so editing the literal reaches a
     * caller only once that caller is recompiled, and reading it does not trigger initialization
     * of this class.
     */
    public static final String recommendPackRide = "carpooldriver/query/recommend/packRide";
    public static final String taxiFeeDetail = "taxi/base/fee/detail";
    public static final String securityHelpRecord = "active/security/help/record";
    /**
     * Holds exactly the same text as emergencyCardUpdate, so the path alone cannot tell a read of
     * the card from an update; whatever separates the two calls has to travel in the request, not
     * here.
     */
    public static final String emergencyCard = "user/profile/emergency/card";
    public static final String carpoolReviewPage = "carpool/support/review/page";
    /**
     * Sits under carpoolpay/highway, while highwayPay uses payment/carpool/highway; the final pay
     * segment matches but the prefixes differ, so the two names address different paths and cannot
     * be swapped for one another.
     */
    public static final String carpoolHighwayPay = "carpoolpay/highway/pay";
    public static final String driverNearbyDriving = "carpoolroute/driver/nearby/driving";
    public static final String quickPassChannelList = "payment/user/userprofile/quickpass/channelList";
    public static final String saveAdvertisement = "user/profile/save/advertisement";
    public static final String taxiQrDestDelete = "taxiqrcolony/dest/delete";
    public static final String hitSiweiAoi = "carpool/passengerquery/map/getHitSiweiAoi";
    public static final String driverCouponList = "driver/coupon/list";
    public static final String imOrderAskSustain = "carpool/sustain/user/rideChat";
    public static final String supportUserCoupons = "carpool/support/user/coupons";
    /**
     * The segments read taxi/base/ride, a different order from taxi/ride/base/ride held by
     * taxiRideBaseRide and taxiRideDetail; the strings look alike yet are not equal, so pick by
     * the full text rather than by the similar names.
     */
    public static final String specialCar = "taxi/base/ride";
    public static final String securityHelpMessage = "active/security/help/message";
    public static final String profileAutoShare = "user/profile/autoshare";
    public static final String unregisterCheck = "user/unregister/check";
    public static final String highwayPayInfo = "payment/carpool/highway/payinfo";
    public static final String driverNearbyAutoBid = "carpoolroute/driver/nearby/autobid";
    public static final String quickPay = "payment/user/userprofile/quickpay";
    public static final String commonSwitch = "user/base/common/switch";
    public static final String passengerRideCoupons = "carpool/passengerquery/ride/coupons";
    /**
     * First of many entries built as web/baseh5/go/code/ plus a short code segment; the code is
     * opaque and is kept byte for byte, including its letter case, and this form carries neither a
     * host nor a leading slash.
     */
    public static final String h5MinHbPage = "web/baseh5/go/code/MinHb";
    public static final String driverWelcomeInfo = "user/driver/home/welcome/info";
    /**
     * Identical in text to getImSessionId; the two are separate constants, so changing one leaves
     * the other, and every caller that uses it, on the old path.
     */
    public static final String imSessionId = "user/im/getImSessionId";
    public static final String addSupportCoupon = "carpool/support/user/add/coupon";
    /**
     * Same text as taxiRideDetail, and the same as taxiRideBasePrefix minus that constant's
     * trailing slash, which is the form to use when an id is appended.
     */
    public static final String taxiRideBaseRide = "taxi/ride/base/ride";
    public static final String profileFreePay = "payment/user/userprofile/freepay";
    /**
     * Same text as profileAutoShare; a change to the server path has to be made in both constants
     * to keep their callers in step.
     */
    public static final String autoShareSetting = "user/profile/autoshare";
    public static final String unregister = "user/unregister";
    public static final String carpoolPayHighwayPayInfo = "carpoolpay/highway/payinfo";
    public static final String cpDrivingSwitch = "carpoolroute/driver/nearby/drivingswitch";
    public static final String quickPassClose = "payment/user/userprofile/quickpass/close";
    public static final String commonSwitchUpdate = "user/base/common/switch/update";
    public static final String passengerSearchAddress = "carpool/passengerquery/passenger/search/address";
    public static final String bdFeature = "user/base/bd/feature";
    /**
     * Filled with String.format, which consumes its arguments in order: driver_cid, routeId,
     * odt_id, return_odt_id, max_price, min_price, start_city_id, end_city_id, start_city_name,
     * end_city_name, start_district_name, end_district_name; channel is fixed text. With twelve %s
     * slots, fewer than twelve arguments throws MissingFormatArgumentException, extra ones are
     * ignored, and a null argument is written as the text null. Values are inserted as-is, so a
     * name holding '&', '=' or a space must be encoded before the call. With 7 as the second
     * argument the query holds routeId=7.
     */
    public static final String carpoolShareRouteUrlTemplate = "pages/index?driver_cid=%s&routeId=%s&channel=station_carpool_share&odt_id=%s&return_odt_id=%s&max_price=%s&min_price=%s&start_city_id=%s&end_city_id=%s&start_city_name=%s&end_city_name=%s&start_district_name=%s&end_district_name=%s";
    public static final String imSessionInfo = "user/im/session/info";
    public static final String driverAccountCoupons = "account/driver/coupons";
    public static final String taxiCancelVerification = "taxi/base/cancel/verification";
    /**
     * Extends the text of freePaySetting and profileFreePay by a cancel segment; the three strings
     * are written out in full, not derived from one another, so moving the base path means editing
     * all three.
     */
    public static final String freePayCancel = "payment/user/userprofile/freepay/cancel";
    public static final String passengerSafetyCenterStatus = "user/profile/passenger/safetyCenter/status";
    /**
     * Relative to a web base and selecting its page by a page=carpool query, whereas
     * taxiNewUserGuide starts from a different base path ending in index.html; changing only the
     * page value does not turn one into the other.
     */
    public static final String carpoolNewUserGuide = "web-newuserguide/?page=carpool";
    public static final String safetyCenterIconMessage = "base/safetyCenter/icon/message";
    public static final String rewardQuest = "active/rewardQuest";
    public static final String quickPassChannel = "payment/user/userprofile/quickpass/channel";
    public static final String gasRecommend = "carlife/gas/recommend";
    public static final String carcityPointIsAoi = "carpool/carcity/city/pointIsAoi";
    public static final String cardPackPay = "carpoolpay/cardPack/pay";
    /**
     * Absolute and ending in a slash, so appending a relative name such as "x" yields exactly one
     * separator. The other webRootUrl entries differ: webRootUrl3 is relative with a slash,
     * webRootUrl5 is absolute without one, and webRootUrl9 is relative without one, so webRootUrl9
     * + "x" runs the two names together with no slash.
     */
    public static final String webRootUrl = "https://web.rideapp.example/web-10ce83k/";
    public static final String uniRideOrderDetail = "uniride/order/detail";
    public static final String activeCouponTab = "active/coupon/tab";
    public static final String taxiPayStatus = "payment/taxi/query/status";
    public static final String freePaySetting = "payment/user/userprofile/freepay";
    public static final String userProfileDetail = "user/profile/getUserProfileDetail";
    public static final String taxiNewUserGuide = "rideapp/public/newuserguide/index.html?page=taxi";
    public static final String safetyDailyCheckAction = "carpool/safety/drink_or_tired/click";
    public static final String activeMall = "active/mall";
    /**
     * Base of the quickpass group: quickPassChannel, quickPassChannelList and quickPassClose each
     * extend this exact text with one or two more segments, but each is written out separately
     * rather than built from this one, so a change to the shared prefix touches all four
     * constants.
     */
    public static final String quickPass = "payment/user/userprofile/quickpass";
    public static final String chargeStationInfoElement = "carlife/charge/getStationInfoElement";
    public static final String routeInfoBase = "carpoolroute/info/base";
    public static final String shopPayPage = "mall-platform/order/pay";
    public static final String webRootUrl2 = "https://web.rideapp.example/web-10d439j/";
    public static final String highwayPassenger = "carpool/highway/getPassengerPayInfo";
    public static final String thirdCoupon = "active/coupon/third";
    public static final String taxiPayInfo = "payment/taxi/query/payInfo";
    public static final String taxiEnterpriseFreePay = "payment/taxi/order/pay/enterprise/free";
    public static final String driverSafetyCenterStatus = "user/profile/driver/safetyCenter/status";
    /**
     * A complete https address of a single image file; it does not depend on any base address and
     * has no query to extend.
     */
    public static final String remoteImageUrl = "https://img.ridecdn.example/pics//g/20190806183403151_1.png";
    public static final String aoiGuideUrl = "carpool/poi/aoi/guideUrl";
    public static final String activeLoginParam = "active/loginParam";
    public static final String taxiAlertNearby = "taxi/ride/passenger/alertnearby";
    public static final String baiduInitSmartVerify = "recognition/common/baidu52/initSmartVerify";
    public static final String routeUpdateUserInfo = "carpoolroute/info/updateUserInfo";
    /**
     * Same web/baseh5/go/code shape as the short h5Page entries but with scheme and host included,
     * so prefixing it with a base address would put one address inside another.
     */
    public static final String h5PageYxyn3 = "https://web.rideapp.example/web/baseh5/go/code/YXYN3";
    public static final String driverContinueHide = "carpool/driverquery/pre/recognition/doing";
    /**
     * Relative, unlike webRootUrl and webRootUrl2, so a host has to come from elsewhere before it
     * can be loaded; its trailing slash lets a page name follow directly.
     */
    public static final String webRootUrl3 = "web-10d6a3c/";
    public static final String carpoolPayInfo = "payment/carpool/query/payInfo";
    public static final String taxiEnterprisePayInfo = "payment/taxi/query/payInfo/enterprise";
    public static final String taxiFreePay = "payment/taxi/order/pay/free";
    /**
     * The query is already open and ends in '&', so callers add pairs directly: appending "a=1"
     * gives a string ending in index.html&a=1. The page value inside the query holds unescaped '/'
     * characters and is kept exactly as written.
     */
    public static final String shunfengFeedbackPage = "app/auth/router.php?page=/activity/shunfeng/feedback/index.html&";
    public static final String passengerBonusRide = "carpool/support/passenger/bonus/ride";
    public static final String webAccountDetail = "web-public-accountdetail/";
    public static final String adHomeConfig = "ad/home/config";
    public static final String driverGatherHighway = "carpool/book/driver/gather/highway";
    public static final String rideTimeConfig = "carpool/book/ride/time/config";
    /**
     * Its segments join words with hyphens, pre-onride and recognition-check, while
     * preOnrideRecognitionStart and preOnrideRecognitionCancel use pre-onride/recognition as
     * separate segments; the hyphens are part of the path and must be kept.
     */
    public static final String preOnrideRecognitionCheck = "carpooldriver/query/pre-onride/recognition-check";
    /**
     * The only path here under ai/ai_map, and it ends with a slash, so a segment a caller adds
     * goes straight after it with no separator to insert.
     */
    public static final String elveRiaByScene = "ai/ai_map/routebyscene/";
    public static final String carpoolStationGrayConfig = "carpool/grayconfig/ride/station";
    public static final String imInterestTagStatus = "user/base/getUserImInterestTagStatus";
    /**
     * Under carpoolpay/query, while carpoolPayInfo is under payment/carpool/query; both end in
     * payInfo, yet their prefixes differ and the strings are not equal.
     */
    public static final String carpoolPayQueryPayInfo = "carpoolpay/query/payInfo";
    public static final String taxiEnterprisePay = "payment/taxi/order/pay/enterprise";
    public static final String switchPaymentChannel = "payment/user/userprofile/switchPaymentChannel";
    public static final String cpRideSafetyRideId = "carpool/support/driver/sctx/rideId";
    public static final String adEvent = "ad/event";
    public static final String selectCouponPage = "web-select-coupon/";
    /**
     * Begins with a slash, like addBankcard and queryMsgRel; most entries do not, so joined to a
     * base that already ends in '/' this form yields a doubled separator unless the joining code
     * trims one.
     */
    public static final String bankInfoPage = "/account/bankInfo";
    public static final String passengerHighwayTodoRide = "carpool/support/passenger/highway/todoRide";
    public static final String lawRulesUrl = "web-public-lawrules/";
    /**
     * Shares the carpool/driverquery/pre/recognition prefix with driverContinueHide, ending in
     * check rather than doing; driverPreRecognitionStart uses a carpooldriver prefix instead, so
     * the three are not built from one base.
     */
    public static final String driverStartHide = "carpool/driverquery/pre/recognition/check";
    public static final String orderRescueUploadLocation = "ai/order_rescue/report/startcold_im_loc";
    public static final String thankFeeInfo = "carpool/passengerquery/thankfee/info";
    public static final String userSimpleInfo = "user/base/info/userSimple";
    public static final String taxiRepay = "payment/taxi/repay";
    public static final String authToken = "auth/token";
    public static final String cpRideSafetySend = "carpool/support/driver/sctx";
    public static final String h5PageMs9eF = "web/baseh5/go/code/Ms9eF";
    public static final String webUserCouponList = "web-user-coupon-list";
    /**
     * Starts with a slash while searchBankInfo, bankcardProtocolCheck, checkBankcard and
     * querySmallAuthing, in the same accounthighlatency group, do not; the two forms differ by one
     * character exactly where they meet a base string.
     */
    public static final String addBankcard = "/accounthighlatency/addBankcard";
    public static final String h5PageDnfNh = "web/baseh5/go/code/dnfNh";
    /**
     * The absolute form of h5Page1k2BH: the same web/baseh5/go/code path with scheme and host in
     * front, so it can be used without any base address.
     */
    public static final String h5Page1k2BHUrl = "https://web.rideapp.example/web/baseh5/go/code/1k2BH";
    public static final String confirmAboard = "carpoolpassenger/confirm/aboard";
    public static final String thankFeePayInfo = "carpoolpay/thankfee/payinfo";
    public static final String inviteDetail = "carpool/passengerquery/invite/detail";
    public static final String passingCars = "taxiqrcolony/cartrace/passingCars";
    public static final String taxiCouponList = "taxi/passenger/list/coupon";
    public static final String platDevice = "plat/device";
    public static final String driverLicenseUpdate = "user/driver/verify/update/driverLic";
    /**
     * Already carries source_id=app, so any further parameter has to be added with '&', not '?'.
     */
    public static final String fiveYearsPage = "web-fiveyears/?source_id=app";
    /**
     * A sub-path of webUserCouponList; since webUserCouponList has no trailing slash, building
     * this text from it would need a '/' inserted between them.
     */
    public static final String driverCashCouponList = "web-user-coupon-list/driver-cash-coupon-list";
    public static final String queryMsgRel = "/accounthighlatency/queryMsgRel";
    public static final String h5PageY612y = "web/baseh5/go/code/Y612y";
    /**
     * Identical to lawRulesUrl; both end with a slash and are independent constants, so editing
     * one does not change the other.
     */
    public static final String lawRulesPage = "web-public-lawrules/";
    public static final String calculateOrderCharge = "payment/carpool/calculateOrderCharge";
    public static final String thankFeePay = "carpoolpay/thankfee/pay";
    public static final String shareDetail = "carpool/passengerquery/share/detail";
    public static final String refuseCarryFeedback = "taxiqrcolony/refuseCarryFeedback";
    public static final String taxiReview = "taxi/ride/base/review";
    public static final String passengerSafetyTool = "ad/passenger/safetyTool";
    public static final String interCityHot = "carpool/support/base/data/intercity/hotList";
    public static final String h5PageI19kC = "web/baseh5/go/code/i19kC";
    /**
     * The hideBackButton=true parameter is part of the constant, so every caller gets it; extra
     * parameters follow with '&'.
     */
    public static final String driverVerificationChat = "web-driver-verification/verification-chat?hideBackButton=true";
    public static final String phoneCheck = "user/phone/check";
    public static final String h5Page1CC7S = "web/baseh5/go/code/1Cc7S";
    public static final String adDeliver = "adbase/deliver";
    public static final String carMallPay = "active/carmall/doPay";
    public static final String thankFeeStatus = "carpoolpay/thankfee/status";
    public static final String hollyCrmSdkInfo = "hollycrm/queryHollyCrmSDKInfo";
    public static final String uniRideQueryCashier = "uniride/order/queryCashier";
    public static final String taxiPriceInfo = "taxi/passenger/priceinfo";
    public static final String adCxStartup = "ad/cx/startup";
    public static final String intraCityHot = "carpool/support/base/data/innercity/hotList";
    public static final String verifyInfo = "recognition/common/query/verify/info";
    public static final String driverInviteRideList = "carpool/sustain/driver/inviteRide/list";
    public static final String h5Page1UJED = "web/baseh5/go/code/1UJED";
    public static final String epidemicForm = "taxiqrcolony/epidemic/form";
    public static final String adUnStandard = "adbase/unStandard";
    public static final String carMallOrderStatus = "active/carmall/getOrderStatus";
    public static final String compensationPayInfo = "carpoolpay/compensation/payinfo";
    public static final String authStateIdentity = "user/passenger/stateIdentity/authStateIdentity";
    public static final String uniObteRix = "uniride/order/doPay";
    public static final String taxiPassengerRide = "taxi/ride/passenger/ride";
    public static final String adCxHome = "ad/cx/home";
    public static final String intraCityRecommend = "carpool/poi/recommend/inner/hotList";
    public static final String verifyResult = "recognition/common/verify/result";
    public static final String passengerInvite = "carpool/sustain/passenger/invite";
    /**
     * Fixes roletype to 1 and adds share=true, while userSharePage leaves roletype open for the
     * caller to fill; the two also start from different page paths.
     */
    public static final String roleSharePage = "web-10ccebp/?roletype=1&share=true";
    public static final String epidemicIdentity = "taxiqrcolony/epidemic/identity";
    public static final String jdiousCheckIdentity = "jdious/check/identity";
    public static final String commonPay = "payment/trade/common/pay";
    public static final String compensationPay = "carpoolpay/compensation/pay";
    public static final String riskReason = "carpool/risk/cancel/reason/content";
    public static final String uniObteRixStatus = "uniride/order/query/status";
    public static final String passwordReset = "user/password/reset";
    public static final String adBoot = "ad/boot";
    public static final String interRecommendPois = "carpool/poi/recommend/inter/hotList";
    public static final String megvillVerifyResult = "recognition/common/megvill/verify/result";
    public static final String taxiVirtualNum = "taxi/base/virtualNum";
    /**
     * Same text as serviceCenterPage; helpCenterSecondTypePage adds type=2 to this exact string,
     * and helpCenterPrefix stops at '?' for callers that build their own query.
     */
    public static final String helpCenterPage = "web-helpcenter/?from=helpcenter";
    public static final String epidemicFormFilledCheck = "taxiqrcolony/epidemicForm/judgeOrderIsFilledEpidemicForm";
    /**
     * The channel_id value is fixed inside the constant; further parameters go after '&'.
     */
    public static final String financialServicePage = "web-financial-service/?channel_id=cj_ddcx1_main3";
    public static final String commonPayResult = "payment/trade/common/pay/query/result";
    public static final String compensationStatus = "carpoolpay/compensation/status";
    public static final String webRootUrl4 = "web-10d253z/";
    public static final String searchBankInfo = "accounthighlatency/search/bankInfo";
    public static final String wxLogin = "user/wx/login";
    public static final String enterpriseInvitePage = "app/enterprise_invite/index.php";
    public static final String suggestPage = "web-suggestion/";
    public static final String megvillInitSmartVerify = "recognition/common/megvill/initSmartVerify";
    public static final String driverFastVerify = "user/driver/info/fastVerify";
    public static final String taxiCheckPassengerMoney = "payment/taxi/check/passenger/money";
    public static final String refreshHealthCode = "taxiqrcolony/epidemicForm/refreshHealthCode";
    public static final String couponReceive = "account/coupon/receive";
    public static final String driverSeatbeltRemind = "carpool/driverquery/driver/seatbelt/remind";
    public static final String shopGoodsPreview = "activity-platform/shop/goods/preview";
    public static final String insuranceClaim = "insurance/policy/claim";
    public static final String interCityProvinces = "carpool/support/base/data/provinces";
    public static final String wxPhoneBind = "user/wx/phone/bind";
    public static final String h5PageCWSt3 = "web/baseh5/go/code/CWSt3";
    public static final String passengerRidePhone = "carpool/support/passenger/ride/phone";
    public static final String identityInfo = "user/identity/info";
    public static final String h5PageMHVWe = "web/baseh5/go/code/MHVWe";
    public static final String userCarpoolData = "carpool/sustain/user/carpool/data";
    public static final String h5PageCWbsy = "web/baseh5/go/code/CWbsy";
    public static final String passengerFissionPage = "web-passengerh5-fission/index.html?page=index";
    public static final String passengerSeatbeltRemind = "carpool/passengerquery/passenger/seatbelt/remind";
    public static final String shopGoodsPreviewRight = "activity-platform/shop/goods/preview/right";
    public static final String bankcardProtocolCheck = "accounthighlatency/bankcard/protcheck";
    public static final String relationBlackList = "user/relation/blackList";
    public static final String digitalIdBindPhone = "user/digitalIDAuth/bindPhone";
    public static final String h5PageCyqGE = "web/baseh5/go/code/CyqGE";
    public static final String driverRidePhone = "carpool/support/driver/ride/phone";
    public static final String driverInfoBase = "user/driver/info/base";
    public static final String qualificationBid = "carpool/sustain/qualification/bid";
    public static final String medalObtainList = "user/support/medal/obtain/list";
    public static final String passengerRideDeclined = "carpool/book/passenger/ride/declined";
    public static final String ugcFlower = "carpool/ugc/flower";
    public static final String newRideGuidePopCheck = "carpool/passengerquery/new-ride/guide-pop/check";
    public static final String couponDetail = "marketing-benefits/coupons/detail";
    public static final String realCashier = "payment/tradeplatform/realCashier";
    public static final String relationBlack = "user/relation/blackList";
    public static final String wxAccountBind = "user/wx/account/bind";
    public static final String h5PageQC2yC = "web/baseh5/go/code/qC2yC";
    public static final String passengerRideHistory = "carpool/his/passenger/ride/list/all";
    public static final String creditPointHistory = "user/profile/creditPoint/his";
    public static final String driverTrack = "carpool/sustain/driver/track";
    public static final String activeDriverCarPage = "active/driver/page/car";
    /**
     * Carries a fixed pid parameter after the code; the same pid text appears in h5PageQMcZJ and
     * h5PageQBkWh, which also begin with a slash, unlike this entry.
     */
    public static final String h5PageDisKT = "web/baseh5/go/code/disKT?pid=rideapp_5000_11111_22222";
    public static final String ugcFlowers = "carpool/ugc/flowers";
    public static final String highwayReminder = "carpool/im/driver/remind/highway";
    public static final String acceptTime = "carpool/passengerquery/accept/time";
    public static final String mergePayDoPay = "payment/tradeplatform/mergepay/doPay";
    public static final String industryList = "user/support/industry/list";
    public static final String wxAccountUnbind = "user/wx/account/unbind";
    public static final String h5PageDrNq3 = "web/baseh5/go/code/drNq3";
    public static final String driverRideHistory = "carpool/his/driver/ride/list/all";
    /**
     * Ends with roletype= and no value, so the caller's value is appended directly: adding "1"
     * gives web-safetyeducation/?roletype=1. Appending nothing leaves the parameter present but
     * empty.
     */
    public static final String safetyEduUrl = "web-safetyeducation/?roletype=";
    public static final String driverMultiSend = "carpool/book/driver/multi/send";
    public static final String saveVoice = "carpool/sustain/save/voice";
    /**
     * Begins with a slash and carries a pid, so it differs from the plain web/baseh5/go/code
     * entries in two ways at once; extra parameters must start with '&'.
     */
    public static final String h5PageQMcZJ = "/web/baseh5/go/code/qMcZJ?pid=rideapp_5000_11111_22222";
    public static final String worryFreeCardPage = "web-worryfree-card/index.html";
    public static final String driverGatherHighwayFee = "carpooldriver/query/ride/batch/gather/highwayFee";
    public static final String goingOnTask = "activity-platform/task/goingOnTask";
    public static final String mergePayV2QueryCashier = "payment/tradeplatform/mergepay/v2/queryCashier";
    public static final String checkCode = "user/checkCode";
    public static final String digitalIdLogin = "user/digitalIDAuth/login";
    /**
     * Base of the OCR group: vehicleLicenseOcr, drivingLicenseOcr, idCardOcr and ocrCommonResult
     * each extend this exact text by more segments, but each is spelled out in full rather than
     * built from it.
     */
    public static final String ocr = "recognition/ocr";
    public static final String carpoolPricePage = "web-public-carpoolprice/?";
    public static final String creditPointUrl = "web-creditpoint/";
    public static final String userWallet = "account/user/wallet";
    public static final String taxiFeedbackGuide = "taxi/passenger/feedback/guide";
    public static final String carInfoCheck = "user/driver/carInfo/check";
    public static final String userAction = "carpool/sustain/user/action";
    /**
     * Differs from followOfficialAccountPath only in its first segment, pagesOuter against pages;
     * both end in app_user_cid= so an id is appended directly, e.g. appending 42 ends the string
     * in app_user_cid=42.
     */
    public static final String followOfficialAccountOuterPath = "pagesOuter/followOfficialAccount/followOfficialAccount?app_user_cid=";
    public static final String interCityRecommend = "carpool/poi/group/hotList";
    public static final String mergePayV2CalculateOrderCharge = "payment/tradeplatform/mergepay/v2/calculateOrderCharge";
    public static final String codeUp = "user/code/up";
    public static final String wxPushConfigUpdate = "user/config/wxpush/update";
    public static final String vehicleLicenseOcr = "recognition/ocr/vehicleLic";
    public static final String supportComment = "carpool/support/comment/list";
    public static final String newCreditPointUrl = "web-creditpoint/?page=new&role=";
    public static final String myPageEntrance = "user/base/myPage/entrance";
    public static final String taxiComplaintList = "feedback/taxi/complaint/list";
    public static final String checkVehicle = "user/driver/check/vehicle";
    /**
     * Same text as userAction; both constants have to change together if the server path moves.
     */
    public static final String sustainUserAction = "carpool/sustain/user/action";
    /**
     * Ends with orderId= so the order id is appended as is; for id 123 the result ends in
     * jlPay?orderId=123. The constant applies no encoding, so the id is inserted exactly as the
     * caller passes it.
     */
    public static final String jlPayPath = "pagesJlPay/jlPay/jlPay?orderId=";
    public static final String h5PageQfk1U = "web/baseh5/go/code/qfk1U";
    public static final String mergePayV2DoPay = "payment/tradeplatform/mergepay/v2/doPay";
    public static final String updateProfile = "user/base/info/update";
    public static final String lbsAd = "carpool/support/system/lbs/ad";
    public static final String drivingLicenseOcr = "recognition/ocr/drivingLic";
    public static final String getFeedBackOptions = "carpool/support/base/feedback/ride/option";
    public static final String userProblem = "base/user/problem";
    public static final String behaveScorePage = "web-public-behavescore/";
    public static final String taxiRideSpeed = "taxi/ride/passenger/ride/speed";
    public static final String aliyunInitSmartVerify = "recognition/common/aliyun/initSmartVerify";
    public static final String multiRecommendRide = "carpooldriver/multi/recommend/ride";
    /**
     * Not the page used by carpoolShareRouteUrlTemplate, which is pages/index followed straight by
     * a query; this one has a further index segment and no query.
     */
    public static final String indexPagePath = "pages/index/index";
    /**
     * Absolute but, unlike webRootUrl and webRootUrl2, with no trailing slash, so a page name
     * appended to it needs its own leading '/'.
     */
    public static final String webRootUrl5 = "https://web.rideapp.example/web-10cccek";
    public static final String passengerInviteHistory = "carpool/passengerquery/invite/hisRide/list";
    /**
     * Same text as routeUpdateUserInfo; either name reaches the same path.
     */
    public static final String routeUserInfoUpdate = "carpoolroute/info/updateUserInfo";
    public static final String hotPoiCity = "carpool/support/system/hotpoi/city";
    public static final String driverVerifySave = "user/driver/verify/save";
    public static final String submitFeedback = "carpool/support/user/feedback/ride";
    public static final String creditPointPageInfo = "user/profile/creditPoint/page/info";
    public static final String harleyTracking = "harley/tracking";
    public static final String taxiComplained = "feedback/taxi/complained";
    public static final String carpoolBankcard = "account/query/carpool/bankcard";
    public static final String sctxLiteUrge = "carpoolpassenger/sctx/lite/urge";
    /**
     * A page path in the same pages/... form as indexPagePath, with no query; placeOrder appears
     * as both folder and page name and both must be kept.
     */
    public static final String placeOrderPath = "pages/placeOrder/placeOrder";
    /**
     * An absolute address of a static page, independent of every web base in this class.
     */
    public static final String qualificationPage = "https://static.ridecdn.example/b_html/html/rideappqualification.html";
    public static final String inviteHistory = "carpool/driverquery/invite/hisRide/list";
    public static final String driverMultiList = "carpool/list/driver/multi";
    public static final String taxiNearDrivers = "taxi/passenger/near/drivers";
    public static final String driverVerifySubmit = "user/driver/verify/submit";
    public static final String taxiImFeedback = "taxi/base/imFeedback";
    public static final String h5PageDkGZX = "web/baseh5/go/code/dkGZX";
    public static final String driverFreeChargeInfo = "payment/carpool/driver/freeCharge/Info";
    public static final String taxiAddPassengerFeedback = "feedback/taxi/addPassFeedBack";
    public static final String carpoolNewGuidePage = "web-carpool-newguide/?form=identityMsg";
    public static final String permissionSettingPage = "web-permissionsetting/";
    public static final String followOfficialAccountPath = "pages/followOfficialAccount/followOfficialAccount?app_user_cid=";
    public static final String webRootUrl6 = "web-10cd87f/";
    public static final String autoInviteSetting = "carpoolroute/autoInvite/popInfo";
    public static final String driverMultiInterList = "carpool/list/driver/multi/inter";
    public static final String taxiQrNearbyCarList = "taxiqrcolony/nearby/carlist";
    public static final String carByPassenger = "carpool/base/passenger/home/info/new";
    public static final String fiveStarPolicyPage = "static/h5/zhuanche/5star_policy.html";
    public static final String preOnrideRecognitionStart = "carpooldriver/pre-onride/recognition/start";
    public static final String driverFreeCharge = "payment/carpool/driver/freeCharge";
    /**
     * Unlike taxiRideBaseRide it ends in a slash, so a ride id is appended directly: with id 88
     * the result is taxi/ride/base/ride/88. Appending the same id to taxiRideBaseRide would merge
     * ride and 88 into one segment.
     */
    public static final String taxiRideBasePrefix = "taxi/ride/base/ride/";
    public static final String aldaTecInfo = "active/sudden/pop/info";
    public static final String saveCarPhotos = "user/driver/verify/save/carphotos";
    /**
     * Absolute address of a .pem certificate file, separate from driverOaidCertUrl; this class
     * offers no method that picks between the two, unlike the channel check in getXingeUrl.
     */
    public static final String oaidCertUrl = "https://cloudfs-3.ridecdn.example/info/apk/pem/oaid_2022.pem";
    public static final String planStartTimeSuggestion = "carpool/passengerquery/planstarttime/suggestion";
    public static final String autoInviteSameRide = "carpoolroute/autoInvite/sameRide";
    public static final String signIn = "user/signin";
    public static final String taxiDriverLocation = "taxi/passenger/ride/driverLoc";
    public static final String carByDriver = "carpool/base/driver/home/info/new";
    public static final String accountBankCard = "account/user/bankcard";
    public static final String preOnrideRecognitionCancel = "carpooldriver/pre-onride/recognition/cancel";
    public static final String beikeInfo = "beikepayment/beike/info";
    public static final String h5PageMqDtc = "web/baseh5/go/code/MqDtc";
    public static final String suddenCoupon = "active/sudden/coupon";
    public static final String ridesCheck = "carpooldriver/query/rides/check";
    public static final String driverOaidCertUrl = "https://cloudfs-3.ridecdn.example/info/apk/pem/oaid_2023_driver.pem";
    public static final String updatePlanStartTime = "carpool/passenger/update/planstarttime";
    /**
     * An absolute address of one static html file; the long last segment is kept verbatim.
     */
    public static final String h5PageKgq5cl = "https://static.ridecdn.example/b_html/html/kgq5cl1dhuj20241212082951874.html";
    /**
     * Ends with a slash so a value is appended as the last path segment; appending "abc" gives
     * H5/Invite/index/encrypted_cid/abc. The value lands in the path, so a '/' inside it would add
     * a segment.
     */
    public static final String h5InviteEncryptedCidPrefix = "H5/Invite/index/encrypted_cid/";
    public static final String taxiFareDetailPage = "web-taxifaredetail/?";
    public static final String cpTodoRide = "carpool/support/user/processing";
    public static final String driverHomeReminder = "/carpool/base/driver/home/reminder";
    public static final String passengerRideHidden = "carpoolpassenger/ride/hidden";
    public static final String driverPreRecognitionStart = "carpooldriver/pre/recognition/start";
    public static final String odtMapTalreVexTab = "carpool/book/user/talreVex/type";
    public static final String safeSwitch = "carpool/sustain/safe/switch";
    public static final String activeAsset = "active/asset";
    public static final String updateIdCardPhotos = "user/driver/verify/update/idcardPhotos";
    /**
     * Absolute address on an external map web service, so it must not be prefixed with the app's
     * own base; mapTlsTppSearch has tls/v1/tpp where this has tpp/v1, so the two are not
     * interchangeable.
     */
    public static final String mapTppSearch = "https://apis.map.qq.com/ws/tpp/v1/search";
    public static final String vehicleInspectionPage = "web-vehicle-inspection/";
    public static final String webRootUrl7 = "web-10d518f/";
    public static final String userPhoneNum = "user/phonenum";
    public static final String friendList = "user/relation/friend/list";
    public static final String taxiCityConfig = "taxi/passenger/config/city";
    public static final String driverScore = "driverScore/driver-score/score";
    public static final String driverRideHidden = "carpooldriver/ride/hidden";
    public static final String supposePoint = "carpool/sustain/passenger/data/supposePoint";
    public static final String passengerBook = "carpool/book/passenger/new";
    public static final String safetyTips = "carpool/sustain/safety/tips";
    public static final String carTypes = "user/driver/carInfo/carTypes";
    public static final String imGetUserSig = "carpool/im/voice/getUserSig";
    /**
     * Same host and tls/v1/tpp prefix as mapTlsTppSearch, ending in fences instead of search.
     */
    public static final String mapTlsTppFences = "https://apis.map.qq.com/ws/tls/v1/tpp/fences";
    public static final String backdropAppealPage = "web-helpcenter/?page=backdropAppeal";
    public static final String webRootUrl8 = "web-10d5a2u/";
    /**
     * Ends in '?', so a caller's query is appended directly; appending "a=1&b=2" yields
     * H5/Plaza?a=1&b=2.
     */
    public static final String h5PlazaPrefix = "H5/Plaza?";
    /**
     * Same text as relationFriend; friendList and friendRequest add one segment to this exact
     * string.
     */
    public static final String relationContacts = "user/relation/friend";
    public static final String systemHomebase = "carpool/base/system/homebase";
    public static final String passengerNear = "carpool/support/passenger/near";
    /**
     * Same text as taxiCompensationFeedbackSubmit, so the two names share one path and only the
     * request can tell them apart.
     */
    public static final String taxiCompensationFeedback = "taxi/passenger/compensation/feedback";
    public static final String passengerProfilePoint = "carpool/poi/passenger/user/profilePoint";
    public static final String h5PageQBkWh = "/web/baseh5/go/code/qBkWh?pid=rideapp_5000_11111_22222";
    public static final String activeAuthorizedInfo = "active/authorized/info";
    /**
     * type=2 is fixed in the constant; further parameters follow with '&'.
     */
    public static final String midRedirectPage = "web-midredirect/?type=2";
    public static final String voiceCallSwitch = "carpool/im/voice/getVoiceCallSwitch";
    public static final String mapTlsTppSearch = "https://apis.map.qq.com/ws/tls/v1/tpp/search";
    /**
     * Differs from backdropAppealSecondType only in pageType, 1 here and 2 there; both use the
     * web-helpcenter/backdropAppeal path, whereas backdropAppealPage puts page=backdropAppeal on
     * the web-helpcenter root.
     */
    public static final String backdropAppealFirstType = "web-helpcenter/backdropAppeal?page=backdropAppeal&pageType=1";
    public static final String checkVirtualCertify = "user/base/checkVirtualCertify";
    public static final String taxiPrivacyPage = "static/h5/zhuanche/privacy.html";
    public static final String relationFriend = "user/relation/friend";
    public static final String taxiDriverInfo = "taxi/passenger/driverinfo";
    public static final String passengerAccountHistory = "account/passenger/his";
    public static final String taxiCompensationFeedbackSubmit = "taxi/passenger/compensation/feedback";
    public static final String driverProfilePoint = "carpool/poi/driver/user/profilePoint";
    public static final String h5PageQqd1Z = "web/baseh5/go/code/qqd1Z";
    public static final String violationPushSwitch = "active/violation/push/switch";
    public static final String epidemicDeclaration = "carpool/sustain/epidemic/declaration";
    public static final String checkPushStatus = "user/base/pushStatus";
    public static final String h5PageIvH34 = "/web/baseh5/go/code/ivH34";
    public static final String backdropAppealSecondType = "web-helpcenter/backdropAppeal?page=backdropAppeal&pageType=2";
    public static final String submitVirtualCertify = "user/base/submitVirtualCertify";
    /**
     * No trailing slash, unlike many web-... page entries such as feedbackPage; a query or
     * sub-page appended here needs its own '?' or '/'.
     */
    public static final String blacklistPage = "web-blacklist";
    public static final String friendRequest = "user/relation/friend/request";
    public static final String taxiImState = "taxi/base/im/state";
    public static final String driverAccountHistory = "account/driver/his";
    public static final String taxiCompensationStatus = "payment/taxi/compensation/status";
    public static final String passengerNewCoupons = "carpool/sustain/passenger/coupons/new";
    public static final String expandLuckyMoneyShare = "active/expandLuckyMoney/share";
    public static final String fleetAuthorize = "active/fleetin/authorize";
    public static final String autoBiddingList = "carpool/support/driver/route/autoBidding/list";
    public static final String voiceDismissRoom = "carpool/im/voice/dismissRoom";
    public static final String nfrConfigs = "user/nfr/configs/getAll";
    public static final String carpoolSafetyProgressStatus = "carpool/safety/ride/progress/status";
    public static final String virtualPhoneNumPage = "web-virtualphonenum";
    /**
     * Leading slash but no pid, unlike h5PageQMcZJ and h5PageQBkWh; joined to a base that ends in
     * '/' it gives two slashes.
     */
    public static final String h5Page1YGZD = "/web/baseh5/go/code/1YGZD";
    /**
     * relationBlackList, relationBlack and this constant hold one string, so adding to and
     * removing from the block list cannot be told apart by path; any difference lies in how the
     * request is sent.
     */
    public static final String relationUnBlack = "user/relation/blackList";
    public static final String imGroupCreate = "carpool/im/groupChat/entrance";
    public static final String freezeBalanceHistory = "account/query/userFreezeBalanceHis";
    public static final String taxiCompensationPayInfo = "payment/taxi/compensation/payinfo";
    public static final String h5PageMCcMG = "web/baseh5/go/code/MCcMG";
    public static final String expandLuckyMoney = "active/expandLuckyMoney";
    public static final String bairongQueryAllAuthorised = "weimobpayment/bairong/queryAllAuthorised";
    public static final String driverOutsideStatus = "carpoolroute/driver/outside/status";
    public static final String passengerMultiOrderTaskInfo = "active/passengerMultiOrderTask/getAppTaskInfo";
    /**
     * Same text as driverBatchGatherHighwayFee; driverGatherHighwayFee has an extra query segment
     * after carpooldriver, so it is a different path despite the similar name.
     */
    public static final String driverConfirmGather = "carpooldriver/ride/batch/gather/highwayFee";
    public static final String locationFeedbackPage = "web-location-feedback/";
    public static final String commuteRoutePlus = "carpoolroute/driver/commute/route/plus";
    public static final String h5PageQQiW2 = "web/baseh5/go/code/qQiW2";
    public static final String cpWorkingRoute = "carpool/support/driver/route";
    public static final String getNewRideList = "carpool/passengerquery/ride/getNewRideList";
    public static final String arrearsBalanceHistory = "account/query/userArrearsBalanceHis";
    public static final String taxiCompensationPay = "payment/taxi/compensation/pay";
    public static final String wxMessage = "carpool/sustain/wx/message";
    public static final String expandLuckyMoneyGet = "active/expandLuckyMoney/receive";
    public static final String bairongAuthorised = "weimobpayment/bairong/authorised";
    public static final String joinRequestBatch = "carpool/support/driver/autoBidding/batch";
    public static final String passengerMultiOrderTaskOpenTask = "active/passengerMultiOrderTask/openTask";
    public static final String driverBatchGatherHighwayFee = "carpooldriver/ride/batch/gather/highwayFee";
    public static final String roadFeedbackPage = "web-road-feedback/";
    public static final String carlifeChargeStationList = "carlife/charge/getChargeStationList";
    public static final String h5Page1mBdc = "web/baseh5/go/code/1mBdc";
    public static final String passengerRide = "carpool/book/passenger/ride";
    public static final String rideChat = "carpool/sustain/user/rideChat";
    public static final String passengerWithdraw = "account/passenger/withdraw";
    /**
     * Same text as profileLogoUrl. defaultAvatar uses logourl as one segment, not logo/url, so it
     * is not a sub-path of this one.
     */
    public static final String avatar = "user/profile/logo/url";
    public static final String checkField = "base/check/field";
    public static final String beikeSign = "active/beike/sign";
    public static final String bairongSubmitAuthorised = "weimobpayment/bairong/submitAuthorised";
    public static final String qiyuUnReadAndPriority = "qiyu/user/priority";
    public static final String tencentProtocolPage = "https://miniprogram-kyc.tencentcloudapi.com/s/h5/protocolTencent.html";
    /**
     * Begins with a slash, unlike the carpool paths around it; riskCancelWindow and
     * driverHomeReminder share this leading-slash form.
     */
    public static final String shareRideMessage = "/carpool/carsafety/share/ride/message";
    public static final String orderDetailV2PassengerDetail = "carpool/odt-station/passenger/ride/detail";
    public static final String gasOil = "active/gas/getOilList";
    public static final String h5PageIDTtJ = "web/baseh5/go/code/iDTtJ";
    public static final String picUpload = "upload/photo";
    public static final String getImSessionId = "user/im/getImSessionId";
    public static final String driverWithdraw = "account/driver/withdraw";
    public static final String defaultAvatar = "user/profile/logourl/default";
    public static final String driverCarInfo = "user/driver/carinfo";
    /**
     * Same text as beikeSign; two names for one path.
     */
    public static final String beikeSignQuery = "active/beike/sign";
    public static final String bairongQueryRegProtocol = "weimobpayment/bairong/queryRegProtocol";
    public static final String noviceBenefit = "active/welfare/novice/benefit";
    public static final String voiceCreateCloudRecording = "carpool/im/voice/createCloudRecording";
    public static final String joinRequestSetting = "carpoolroute/driver/autoBidding/config";
    public static final String odtPayDetail = "carpool/base/station/price";
    /**
     * Differs from addOilOnlinePage only in the host name; chargingStationPage and
     * chargingStationOnlinePage pair up the same way, and nothing in this class picks one of a
     * pair.
     */
    public static final String addOilPage = "https://web-simu.rideapp.example/web-carpool-addoil/?islabel=1&sources=car_life";
    public static final String cancelProtocolUrl = "web-public-cancelrule/";
    public static final String cpRecommendLoc = "carpool/base/system/recommend/near/point";
    /**
     * Not a compile-time constant: AppConfig.getH5Url runs once when this class is initialized,
     * and the result stays fixed afterwards. Static initializers run in textual order, so this
     * call precedes those for taxiShareTripUrl and changePhoneNumberUrl. Reading this field
     * triggers that initialization; if getH5Url throws, the class fails with
     * ExceptionInInitializerError and later uses of it see NoClassDefFoundError.
     */
    public static final String carpoolShareTripUrl = AppConfig.getH5Url("web-carpoolsharetrip/");
    public static final String checkBankcard = "accounthighlatency/checkBankcard";
    public static final String riskCancelWindow = "/carpool/risk/cancel/window";
    public static final String defaultDriverCar = "user/driver/car/default";
    public static final String rewardQuestList = "active/rewardQuest/list";
    public static final String welfareCenterPage = "web-welfarecenter/";
    public static final String driverMultiOrderTaskInfo = "active/driverMultiOrder/indexTaskInfo";
    public static final String idCardOcr = "recognition/ocr/idcard";
    public static final String agreementChecked = "user/base/agreement/checked";
    public static final String orderDetailOrderPayDiscount = "carpool/odt-station/passenger/pay/can_use_pau";
    public static final String addOilOnlinePage = "https://web.rideapp.example/web-carpool-addoil/?islabel=1&sources=car_life";
    public static final String taxiEstimatePricePage = "web-estimatepricetaxi/";
    public static final String reverseLoc = "carpool/poi/reverse/loc";
    /**
     * Built by the same getH5Url call as carpoolShareTripUrl, after it in initialization order;
     * whatever getH5Url returns at that moment is what every later read sees.
     */
    public static final String taxiShareTripUrl = AppConfig.getH5Url("web-taxisharetrip/");
    public static final String querySmallAuthing = "accounthighlatency/querySmallAuthing";
    public static final String ocrCommonResult = "recognition/ocr/common/result";
    public static final String medalList = "user/support/medal/list";
    public static final String signStatus = "active/sign/remind";
    public static final String passengerCouponList = "account/passenger/coupons";
    public static final String driverCouponInfo = "account/driver/indexDriverCouponInfo";
    public static final String informationListPage = "web-information-list";
    public static final String agreementSave = "user/base/agreement/save";
    public static final String orderDetailOrderPayV2 = "carpool/odt-station/passenger/order/pay_pau";
    public static final String chargingStationPage = "https://web-simu.rideapp.example/web-charging-station/index";
    public static final String feedbackPage = "web-public-feedback/";
    public static final String recommendPoint = "carpool/poi/correct/naviPoint";
    /**
     * The last of the three computed fields; its argument ends in '?', so callers append a query
     * directly, provided getH5Url keeps that ending in its result.
     */
    public static final String changePhoneNumberUrl = AppConfig.getH5Url("web-change-phone-number?");
    public static final String taxiNegativeTags = "taxi/passenger/orangestar/tags/negative";
    public static final String carpoolCancelRulePage = "web-cancelrulecarpool/";
    public static final String medal = "user/support/medal";
    public static final String signStatusUpdate = "active/sign/remind";
    public static final String pushSetting = "carpool/sustain/driver/push/switch";
    public static final String travelItineraryTemplate = "web-travelitinerary/";
    public static final String h5Page1k2BH = "web/baseh5/go/code/1k2BH";
    public static final String safetySituation = "carpool/safety/scene";
    public static final String orderDetailPayStatus = "carpool/odt-station/passenger/pay/status";
    public static final String chargingStationOnlinePage = "https://web.rideapp.example/web-charging-station/index";
    public static final String h5PageY9AQY = "web/baseh5/go/code/Y9AQY";
    public static final String cpRecommendSearch = "carpool/base/system/recommend/near/point/search";
    public static final String emergencyContacts = "user/profile/emergency";
    public static final String taxiPositiveTags = "taxi/passenger/orangestar/tags/positive";
    public static final String driverRideCompensation = "carpool/book/driver/ride/compensation";
    public static final String recordingProtocol = "web-public-recordingprotocol/";
    public static final String orderDetailQuickTransferDetail = "carpool/book/driver/transfer/quick/detail";
    public static final String taxiRidePhone = "taxi/ride/passenger/ride/phone";
    public static final String taxiLocations = "taxi/passenger/locations";
    /**
     * Relative and with no trailing slash, as are webRootUrl10 and webRootUrl13; a page name has
     * to be joined with its own '/'.
     */
    public static final String webRootUrl9 = "web-10d6e0z";
    public static final String h5Page1K4jb = "web/baseh5/go/code/1K4jb";
    public static final String orderDetailRiderChange = "carpool/odt-station/passenger/query/payInfo";
    public static final String redDotsInfo = "user/base/reddots/info";
    /**
     * Stops right after '?', so it is a prefix for a caller-built query; helpCenterPage and
     * helpCenterSecondTypePage are complete strings with from=helpcenter already set.
     */
    public static final String helpCenterPrefix = "web-helpcenter/?";
    public static final String supportTrip = "carpool/support/trip/validate";
    public static final String carpoolAddEmergency = "user/profile/emergency";
    public static final String taxiResearch = "taxi/passenger/orangestar/research";
    public static final String fastVerify = "user/driver/verify/speedup";
    public static final String h5PageCF9UR = "web/baseh5/go/code/CF9UR";
    /**
     * Same text as h5PageY9AQY; two names for one page code.
     */
    public static final String accountPrivatePolicy = "web/baseh5/go/code/Y9AQY";
    public static final String paymentRemind = "carpool/book/driver/ride/payment/remind";
    public static final String taskSignUp = "activity-platform/task/signUp";
    /**
     * Begins with a slash, while driver paths such as driverIntention and driverInfoBase do not.
     */
    public static final String checkInviteCity = "/user/driver/checkInviteCity";
    public static final String h5PageDAEUG = "web/baseh5/go/code/dAEUG";
    /**
     * Ends at pay, while orderDetailOrderPayV2 ends at pay_pau; both sit under
     * carpool/odt-station/passenger/order and are different strings.
     */
    public static final String orderDetailPay = "carpool/odt-station/passenger/order/pay";
    public static final String cpToggleWorkingRoute = "carpoolroute/ride/follow";
    public static final String upgrade = "publish/api/upgrade";
    public static final String carpoolPayStatus = "payment/carpool/query/status";
    public static final String carpoolRemoveEmergency = "user/profile/emergency";
    public static final String serviceCenterPage = "web-helpcenter/?from=helpcenter";
    public static final String intraCityRecommendByZone = "carpool/support/base/data/innercity/hotList/zone";
    public static final String webRootUrl10 = "web-10d5f6d";
    public static final String taxiGoodsPrepay = "payment/taxi/goods/prepay";
    public static final String replaceCarInfo = "user/driver/carInfo/replace";
    public static final String driverMultiOrderSchedule = "active/driverMultiOrder/detailTaskSchedule";
    public static final String earnCouponScrollbar = "activity-platform/earncoupon/scrollbar";
    public static final String h5PageQnN55 = "web/baseh5/go/code/qnN55";
    public static final String matchPageCount = "carpool/passengerquery/match/driver/count";
    public static final String cpUnfollowRoute = "carpoolroute/ride/unFollow";
    /**
     * Sibling of upgrade under publish/api; its last segment is upgrade_inc with an underscore, so
     * it is not upgrade plus a sub-path.
     */
    public static final String incrementalUpgrade = "publish/api/upgrade_inc";
    public static final String taxiBoarding = "taxi/passenger/ride/boardingV2";
    public static final String emergencyContactUpdate = "user/profile/emergency";
    public static final String helpCenterSecondTypePage = "web-helpcenter/?from=helpcenter&type=2";
    public static final String carpoolCheckProgress = "carpool/book/ride/status";
    /**
     * Ends with cid= so an id is appended directly; appending 5 ends the string in
     * web-driverfitcar/?cid=5.
     */
    public static final String driverFitCarPage = "web-driverfitcar/?cid=";
    public static final String rideResearch = "carpool/sustain/user/research/ride";
    public static final String checkCanReplaceCar = "user/driver/carInfo/checkCanReplace";
    public static final String loginChannel = "user/login/channel";
    public static final String driverBannerScrollbar = "activity-platform/banner/driver/scrollbar";
    public static final String h5Page1QT1c = "web/baseh5/go/code/1QT1c";
    public static final String usualRoute = "carpoolroute/passenger/usual/route";
    public static final String cpToggleWorkingRouteSwitch = "carpoolroute/ride/follow/relation";
    /**
     * Same text as signIn; both names lead to one path.
     */
    public static final String switchAccount = "user/signin";
    public static final String pushSdks = "user/device/push/sdks";
    public static final String uploadVoice = "upload/voice";
    /**
     * Has both a leading and a trailing slash, unlike the other web-... page entries.
     */
    public static final String blackboardPage = "/web-blackboard/";
    public static final String checkMultiRides = "carpool/driverquery/rides/checkMulti";
    /**
     * roletype= is left empty for the caller to fill, the same open ending as safetyEduUrl,
     * inviteOrdersUrl and safeTopicPage.
     */
    public static final String userSharePage = "web-usershare/?roletype=";
    public static final String rideResearchSubmit = "carpool/sustain/user/research/ride";
    public static final String bullet = "carpool/base/passenger/bullet";
    public static final String oneKeyLogin = "user/login/newOneKey";
    public static final String taxiNearbyAlert = "taxi/ride/passenger/alertnearby";
    public static final String h5PageDAEUB = "web/baseh5/go/code/dAEUB";
    public static final String interCityWorking = "carpoolroute/passenger/work/route";
    public static final String imGroupBase = "im/group/base";
    public static final String sendCode = "user/sendCode";
    public static final String pushRegistry = "user/device/push/registry";
    /**
     * Shares its last segment with cloudImVoice, but sits under upload rather than cloudfsIm, so
     * they are separate paths.
     */
    public static final String imVoice = "upload/imVoice";
    public static final String passengerMyInfo = "carpool/support/passenger/myInfo";
    public static final String ridePois = "carpool/base/ride/pois";
    public static final String inviteOrdersUrl = "web-invite-orders/?roletype=";
    public static final String shortUrl = "base/shorturl";
    public static final String adRideDetail = "ad/ride/detail";
    public static final String suddenStartInfo = "active/sudden/start/info";
    public static final String taxiQrEndpoint = "taxiqr/ride/endpoint";
    public static final String h5Page1fR2F = "web/baseh5/go/code/1fR2F";
    public static final String cpWorkingRoutesSwitch = "carpoolroute/passenger/usual/config";
    public static final String groupChatInfo = "carpool/im/groupChat/info";
    public static final String userBaseInfo = "user/base/info/base";
    public static final String pushBind = "user/device/push/bind";
    public static final String imInviteVoice = "upload/inviteVoice";
    public static final String driverMyInfo = "carpool/support/driver/myInfo";
    public static final String imBase = "carpool/support/base/IM/temp";
    public static final String taxiEndpoint = "taxi/ride/passenger/endpoint";
    public static final String driverIntention = "user/driver/intention";
    public static final String driverCarDetailUrl = "active/driver/car/detailUrl";
    public static final String suddenStartCoupon = "active/sudden/start/coupon";
    public static final String busRideDetail = "taxiqr/ride/detail";
    public static final String h5Page1X6Gv = "web/baseh5/go/code/1X6Gv";
    public static final String usualRouteBookAtOnce = "carpool/passenger/usualRoute/book/atOnce";
    public static final String driverNearbyMergeList = "carpool/list/driver/nearby/merge";
    public static final String userSignout = "user/signout";
    public static final String usualRouteConfirm = "carpool/support/driver/usualRoute";
    public static final String cloudImVoice = "cloudfsIm/imVoice";
    public static final String carpoolInvitePage = "web-carpoolinvite/";
    /**
     * usualMessageAdd and usualMessageDelete hold this same text, so the path does not say which
     * operation is meant.
     */
    public static final String usualMessages = "carpool/base/message/usual";
    public static final String taxiGetOn = "taxi/ride/passenger/geton";
    public static final String faceVerifyCancel = "recognition/face/verify/cancel";
    public static final String whiteBarsFullReduceTaskInfo = "active/whitebars/fullReducteTaskInfo";
    public static final String suddenDriverInfo = "active/sudden/driver/info";
    public static final String taxiRideDetail = "taxi/ride/base/ride";
    public static final String h5PageDAEUt = "web/baseh5/go/code/dAEUt";
    public static final String elecDegradeSwitch = "user/driver/elec/degrade/switch";
    public static final String imInviteStatus = "carpool/im/invite/status";
    public static final String profileLogoUrl = "user/profile/logo/url";
    /**
     * Same text as usualRouteConfirm and driverUsualRouteEdit; usualRoutePushConfig extends it
     * with pushConfig.
     */
    public static final String driverUsualRoute = "carpool/support/driver/usualRoute";
    public static final String cloudInviteVoice = "cloudfsIn/inviteVoice";
    public static final String systemPhoneNum = "carpool/base/system/phonenum";
    public static final String usualMessageAdd = "carpool/base/message/usual";
    public static final String driverPageCar = "carpool/sustain/driver/page/car";
    /**
     * A single segment with an underscore and no slash, like grantInc and activationInc; none of
     * the three has a service prefix, so the base they are joined to decides where they point.
     */
    public static final String patchDownload = "patch_download";
    public static final String jdiousCheckPwdRisk = "jdious/wallet/check/passwordRisk";
    public static final String couponTemplateShare = "active/couponTemplate/share";
    /**
     * Equal to a '/' followed by the text of taxiVirtualNum; the leading slash is the only
     * difference between the two.
     */
    public static final String taxiVirtualNumPath = "/taxi/base/virtualNum";
    public static final String defaultCardPack = "carpoolpay/defaultCardPack";
    public static final String uploadProtocol = "user/driver/applet/upload/protocol";
    public static final String carLifePage = "web-car-life";
    public static final String passengerRideBook = "carpool/book/passenger/ride";
    public static final String driverUsualRouteEdit = "carpool/support/driver/usualRoute";
    public static final String helpStatus = "carpool/support/user/helpStatus";
    /**
     * Ends in '?', the same open ending as carpoolPricePage and taxiFareDetailPage, so the
     * caller's query is appended without a separator.
     */
    public static final String warrantyPage = "web-warranty/?";
    public static final String usualMessageDelete = "carpool/base/message/usual";
    public static final String driverPageInfo = "carpool/sustain/driver/page/info";
    public static final String grantInc = "grant_inc";
    public static final String jdiousCheckCode = "jdious/wallet/check/checkCode";
    public static final String posterHtmlToImage = "app/posterh5/html2img";
    public static final String busLocation = "taxiqr/ride/driverLoc";
    public static final String passengerFreezeBalance = "carpoolpassenger/freeze/balance";
    /**
     * Absolute with a trailing slash, the same shape as webRootUrl, webRootUrl2 and webRootUrl12.
     */
    public static final String webRootUrl11 = "https://web.rideapp.example/web-10ce3fg/";
    public static final String driverHomeServicePage = "web-driver-home-service";
    public static final String passengerIntercityBook = "carpool/book/passenger/intercity";
    public static final String cpWorkingRoutes = "carpool/support/driver/route/usual/list";
    /**
     * Same text as helpStatus; two names for one path.
     */
    public static final String helpStatusUpdate = "carpool/support/user/helpStatus";
    public static final String userEscort = "base/user/escort";
    public static final String safeTopicPage = "web-safetopic/?roletype=";
    public static final String driverPickupSlogan = "user/driver/promote/copywriting";
    public static final String activationInc = "activation_inc";
    public static final String jdiousCheckOldPwd = "jdious/wallet/check/oldPassword";
    public static final String suddenDriverCoupon = "active/sudden/driver/coupon";
    public static final String taxiQrCarList = "taxi/passenger/taxiqr/carlist";
    public static final String driverPayCouponList = "carpoolpay/driver/coupon/list";
    public static final String webRootUrl12 = "https://web.rideapp.example/web-10ce3er/";
    public static final String usualRoutePage = "web-usual-route/";
    public static final String passengerRideDetail = "carpool/book/passenger/ride/detail";
    public static final String driverRouteList = "carpool/list/driver/route";
    public static final String taxiPayNew = "payment/taxi/order/pay/new";
    public static final String webRootUrl13 = "web-10d73eh";
    public static final String carpoolFreePay = "payment/carpool/order/pay/free";
    public static final String carpoolHighwayStatus = "payment/carpool/highway/status";
    public static final String driverTodoRideList = "carpool/his/driver/ride/list/todo";
    public static final String jdiousCheckOnlinePwd = "jdious/wallet/check/password";
    public static final String couponHistory = "account/coupon/his";
    public static final String taxiQrTodo = "taxiqr/ride/todo";
    public static final String driverCouponBind = "carpoolpay/driver/coupon/bind";
    public static final String bindCardPage = "web-bind-card";
    /**
     * Equals usualRoutePage followed by route: usualRoutePage ends in '/', so usualRoutePage +
     * "route" gives exactly this text.
     */
    public static final String usualRouteEditPage = "web-usual-route/route";
    public static final String driverWorkList = "carpool/list/driver/work";
    public static final String usualRoutePushConfig = "carpool/support/driver/usualRoute/pushConfig";
    public static final String carpoolPayNew = "payment/carpool/order/pay/new";
    public static final String webRootUrl14 = "web-10d615z/";
    public static final String supportReview = "carpool/support/base/review";
    public static final String carpoolPayHighwayStatus = "carpoolpay/highway/status";
    public static final String columbaSwitch = "carpool/base/driver/home/columbaswitch";
    public static final String jdiousCreateNoPwd = "jdious/account/save/password";
    public static final String couponPrepayment = "active/coupon/prepayment";
    public static final String taxiQrDestList = "taxiqrcolony/dest/list";
    /**
     * The plural form of bdFeature's last segment; the two differ by one trailing letter and
     * address different paths.
     */
    public static final String bdFeatures = "user/base/bd/features";
    public static final String rideIdDivert = "rhea/divert-rideId";
    public static final String loanInstitutionRoute = "weimobpayment/loan/institution/route";
    public static final String driverRideDetail = "carpool/book/driver/ride/detail";
    public static final String userPreference = "user/support/pref/v2";
    public static final String orderDetailPayChange = "carpoolpay/order/pay/change";
    public static final String emergencyCardUpdate = "user/profile/emergency/card";
    public static final String usualRouteRecommend = "carpoolroute/passenger/usual/route/recommend";
    /**
     * Under payment/carpool/highway, beside highwayPayInfo and carpoolHighwayStatus which share
     * that prefix; carpoolHighwayPay is the carpoolpay counterpart with a different prefix.
     */
    public static final String highwayPay = "payment/carpool/highway/pay";
    public static final String driverAutoPop = "carpool/driverquery/driver/autoPop";
    public static final String jdiousNoPwdPayStatus = "jdious/password/status";
    public static final String advertisementSwitch = "user/profile/advertisement/switch";
    public static final String taxiQrDestSave = "taxiqrcolony/dest/save";
    public static final String userProfitByRide = "payment/trade/queryUserProfitByRideInfo";
    public static final String informationExportPage = "web-information-export";
    /**
     * Last constant; the two methods below build no string from any of the fields above.
     */
    public static final String bookingDiscountConfig = "carpool/fare/passenger/booking/discount/config";

    // appType differs between the two app variants
    public static String getXingeUrl() {
        // Checked on each call with no caching, so a change in what isReleaseChannel reports is
        // seen at once; true yields appType=2 and false appType=1.
        return ProviderConfig.isReleaseChannel() ? "web-xinge?appType=2" : "web-xinge?appType=1";
    }

    /**
     * Uses the same channel test as getXingeUrl, so in a given build both methods return the same
     * appType, with resultNext added to the path.
     */
    public static String getXingeResultNextUrl() {
        // Both results end with the appType value, so a caller adding a parameter has to begin it
        // with '&'.
        return ProviderConfig.isReleaseChannel() ? "web-xinge/resultNext?appType=2" : "web-xinge/resultNext?appType=1";
    }
}
