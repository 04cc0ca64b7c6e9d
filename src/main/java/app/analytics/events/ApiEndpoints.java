/*
 * Holds the request paths and page addresses used across the program as public static final String
 * fields on a class with no methods and no instance state. Most values are relative paths that
 * some other code joins to a base. A few are absolute https URLs. Several end in a query-string
 * prefix or contain format placeholders, so callers append or substitute values. Three are
 * computed by ApiConfig.buildWebUrl when the class initialises. Every other field is a string
 * literal, which javac treats as a compile-time constant and copies into each class that reads it,
 * so changing such a value means recompiling those classes as well.
 */
package app.analytics.events;

/**
 * 所有API端点常量定义
 */
public class ApiEndpoints {

    /**
     * Holds the same string as messageUsual and messageUsualAlt. Equal string literals are
     * interned to one String instance, so the three fields are identical at runtime, and even ==
     * comparisons between them hold. Giving one of them a new value separates it from the other
     * two.
     */
    public static final String messageUsualAlt2 = "carpool/base/message/usual";
    /**
     * Ends in the same highway/status as highwayStatusAlt, but sits under payment/carpool rather
     * than carpoolpay, so the two are different paths despite the names. The same split holds for
     * highwayPay versus highwayPayAlt and for highwayPayinfo versus highwayPayinfoAlt.
     */
    public static final String highwayStatus = "payment/carpool/highway/status";
    public static final String homeConfig = "ad/home/config";
    public static final String gatherHighway = "carpool/book/driver/gather/highway";
    /**
     * Ends in a slash, like most of the web- prefixed values here. Anything appended directly
     * becomes a further segment, or a query when it starts with "?". lawRulesAlt holds exactly the
     * same string.
     */
    public static final String lawRules = "web-public-lawrules/";
    /**
     * Equal to preRecognitionStart. preOnrideRecognitionStart is a different path, because its
     * segment is pre-onride and not pre.
     */
    public static final String preRecognitionStart2 = "carpooldriver/pre/recognition/start";
    public static final String acceptTime = "carpool/passengerquery/accept/time";
    public static final String webFeedback = "web-public-feedback/";
    /**
     * Equals nearPoint followed by "/search", so the two name sibling paths that share one prefix.
     */
    public static final String nearPointSearch = "carpool/base/system/recommend/near/point/search";
    /**
     * emergency, emergencyAlt, emergencyAlt2 and emergencyAlt3 all hold this one string.
     * emergencyCard and emergencyCardAlt both extend it with "/card".
     */
    public static final String emergencyAlt3 = "user/profile/emergency";
    /**
     * Ends in "?", so callers append parameters without a separator. For example, warranty + "a=1"
     * gives "web-warranty/?a=1". Appending text that itself starts with "?" would put two question
     * marks in a row. helpcenter, publicCarpoolPrice and taxiFareDetail end the same way.
     */
    public static final String warranty = "web-warranty/?";
    /**
     * Ends in "roletype=", so the role value is concatenated straight on: safetopic + "2" yields
     * "web-safetopic/?roletype=2". Plain concatenation does no URL encoding. safetyEducation,
     * userShareRole and inviteOrdersRole follow the same pattern.
     */
    public static final String safetopic = "web-safetopic/?roletype=";
    public static final String highwayStatusAlt = "carpoolpay/highway/status";
    /**
     * Starts with a slash, and that slash is part of the value that any joining code receives.
     * addBankcard and queryMsgRel also begin with one. The similar accounthighlatency paths
     * checkBankcard, querySmallAuthing and accountBankInfoSearch do not.
     */
    public static final String bankInfo = "/account/bankInfo";
    public static final String todoRide = "carpool/support/passenger/highway/todoRide";
    /**
     * Carries its own scheme and host. Its path is the value that baseh51k2BH holds in relative
     * form. Putting another base in front of this one would place two hosts in one string, so it
     * is used as a complete address.
     */
    public static final String fullBaseh51k2BH = "https://web.rideshare.example/web/baseh5/go/code/1k2BH";
    public static final String confirmAboard = "carpoolpassenger/confirm/aboard";
    public static final String goingOnTask = "activity-platform/task/goingOnTask";
    /**
     * Holds the same string as baseh5Y9AQY, so both names point to one interned value.
     */
    public static final String baseh5Y9AQYAlt = "web/baseh5/go/code/Y9AQY";
    public static final String tripValidate = "carpool/support/trip/validate";
    /**
     * Shares the "upload/" prefix with uploadPhoto and differs only in the last segment.
     */
    public static final String uploadVoice = "upload/voice";
    public static final String userEscort = "base/user/escort";
    /**
     * Sits under payment/carpool, while orderPayFreeAlt sits under payment/taxi. The Alt suffix
     * does not mean the values are equal.
     */
    public static final String orderPayFree = "payment/carpool/order/pay/free";
    /**
     * Differs from highwayPayAlt by its prefix, payment/carpool/ against carpoolpay/.
     */
    public static final String highwayPay = "payment/carpool/highway/pay";
    public static final String addBankcard = "/accounthighlatency/addBankcard";
    public static final String baseh5DnfNh = "web/baseh5/go/code/dnfNh";
    public static final String lawRulesAlt = "web-public-lawrules/";
    public static final String calculateOrderCharge = "payment/carpool/calculateOrderCharge";
    public static final String groupHotList = "carpool/poi/group/hotList";
    public static final String helpcenter = "web-helpcenter/?";
    public static final String queryStatus = "payment/carpool/query/status";
    /**
     * Holds the same string as helpStatusAlt.
     */
    public static final String helpStatus = "carpool/support/user/helpStatus";
    /**
     * One of many web/baseh5/go/code/ values that differ only in their final code segment. The
     * code segments are opaque here and must be copied exactly, case included. For example, dAEUG,
     * dAEUB and dAEUt differ only in their last character.
     */
    public static final String baseh5MfTVh = "web/baseh5/go/code/MfTVh";
    public static final String reviewBase = "carpool/support/base/review";
    public static final String highwayPayAlt = "carpoolpay/highway/pay";
    public static final String queryMsgRel = "/accounthighlatency/queryMsgRel";
    public static final String baseh5Y612y = "web/baseh5/go/code/Y612y";
    public static final String adbaseDeliver = "adbase/deliver";
    public static final String carmallDoPay = "active/carmall/doPay";
    public static final String baseh5Qfk1U = "web/baseh5/go/code/qfk1U";
    /**
     * publishUpgradeInc is this path with "_inc" added to its last segment, so the two name
     * separate paths.
     */
    public static final String publishUpgrade = "publish/api/upgrade";
    public static final String boardingV2 = "taxi/passenger/ride/boardingV2";
    public static final String helpStatusAlt = "carpool/support/user/helpStatus";
    /**
     * Equals emergency with "/card" appended. emergencyCardAlt holds the identical string.
     */
    public static final String emergencyCard = "user/profile/emergency/card";
    public static final String reviewPage = "carpool/support/review/page";
    /**
     * Differs from highwayPayinfoAlt only in prefix: payment/carpool/ here, carpoolpay/ there.
     */
    public static final String highwayPayinfo = "payment/carpool/highway/payinfo";
    public static final String phoneCheck = "user/phone/check";
    public static final String baseh51Cc7S = "web/baseh5/go/code/1Cc7S";
    public static final String adbaseUnStandard = "adbase/unStandard";
    public static final String carmallOrderStatus = "active/carmall/getOrderStatus";
    /**
     * An absolute https URL with no trailing slash. fullWeb10ce3fg, fullWeb10ce3er and
     * fullWeb10ce83k end in one, while web10cd87f is relative and also ends in a slash.
     */
    public static final String fullWeb10cccek = "https://web.rideshare.example/web-10cccek";
    public static final String publishUpgradeInc = "publish/api/upgrade_inc";
    public static final String pushSdks = "user/device/push/sdks";
    /**
     * Its path is under payment/taxi, while orderPayNewAlt uses payment/carpool. The two share
     * every other segment.
     */
    public static final String orderPayNew = "payment/taxi/order/pay/new";
    public static final String emergencyCardAlt = "user/profile/emergency/card";
    public static final String unregisterCheck = "user/unregister/check";
    public static final String highwayPayinfoAlt = "carpoolpay/highway/payinfo";
    public static final String baseh51UJED = "web/baseh5/go/code/1UJED";
    public static final String epidemicForm = "taxiqrcolony/epidemic/form";
    public static final String identityCheck = "jdious/check/identity";
    public static final String commonPay = "payment/trade/common/pay";
    public static final String web10cd87f = "web-10cd87f/";
    /**
     * Holds the same string as userSignin. signout differs only in its last segment.
     */
    public static final String signin = "user/signin";
    public static final String pushRegistry = "user/device/push/registry";
    public static final String orderPayNewAlt = "payment/carpool/order/pay/new";
    public static final String autoshare = "user/profile/autoshare";
    public static final String unregister = "user/unregister";
    public static final String safetyCenterIcon = "base/safetyCenter/icon/message";
    /**
     * Equal to helpcenterFrom. helpcenterType2 is this value plus "&type=2", so it already carries
     * two parameters.
     */
    public static final String helpcenterFromAlt = "web-helpcenter/?from=helpcenter";
    public static final String epidemicIdentity = "taxiqrcolony/epidemic/identity";
    /**
     * Already carries a channel_id parameter, so any further parameter has to be appended with "&"
     * and not "?". fiveyears, midRedirect and identityMsgH5 also carry a fixed query.
     */
    public static final String financialService = "web-financial-service/?channel_id=cj_ddcx1_main3";
    public static final String commonPayQuery = "payment/trade/common/pay/query/result";
    public static final String planStartTimeSuggestion = "carpool/passengerquery/planstarttime/suggestion";
    public static final String sendCode = "user/sendCode";
    public static final String pushBind = "user/device/push/bind";
    public static final String payChange = "carpoolpay/order/pay/change";
    public static final String autoshareAlt = "user/profile/autoshare";
    /**
     * Its path differs in form from newUserGuideTaxi, which uses
     * dida/public/newuserguide/index.html. The only shared part is the page parameter, set to
     * carpool here and to taxi there.
     */
    public static final String newUserGuide = "web-newuserguide/?page=carpool";
    public static final String drinkOrTiredClick = "carpool/safety/drink_or_tired/click";
    public static final String checkMoney = "payment/taxi/check/passenger/money";
    public static final String epidemicFormJudge = "taxiqrcolony/epidemicForm/judgeOrderIsFilledEpidemicForm";
    public static final String couponReceive = "account/coupon/receive";
    public static final String seatbeltRemindDriver = "carpool/driverquery/driver/seatbelt/remind";
    public static final String updatePlanStartTime = "carpool/passenger/update/planstarttime";
    public static final String baseInfoBase = "user/base/info/base";
    /**
     * driverUsualRouteList, driverUsualRouteAlt and driverUsualRouteAlt2 all hold this string.
     * pushConfig extends it with "/pushConfig". usualRouteList is a different path,
     * carpool/support/driver/route/usual/list, despite the similar name.
     */
    public static final String driverUsualRouteList = "carpool/support/driver/usualRoute";
    public static final String securityHelpRecord = "active/security/help/record";
    public static final String safetyCenterStatus = "user/profile/passenger/safetyCenter/status";
    public static final String newUserGuideTaxi = "dida/public/newuserguide/index.html?page=taxi";
    public static final String aoiGuideUrl = "carpool/poi/aoi/guideUrl";
    public static final String userCarpoolData = "carpool/sustain/user/carpool/data";
    public static final String epidemicRefreshHealth = "taxiqrcolony/epidemicForm/refreshHealthCode";
    /**
     * Names a concrete index.html file with a page parameter, unlike the directory-style web-
     * values that end in "/".
     */
    public static final String fissionIndex = "web-passengerh5-fission/index.html?page=index";
    public static final String seatbeltRemindPassenger = "carpool/passengerquery/passenger/seatbelt/remind";
    public static final String vehicleInspection = "web-vehicle-inspection/";
    public static final String signout = "user/signout";
    public static final String driverUsualRouteAlt = "carpool/support/driver/usualRoute";
    public static final String securityHelpMessage = "active/security/help/message";
    public static final String userProfileDetail = "user/profile/getUserProfileDetail";
    /**
     * An absolute URL of a PNG image file rather than a request path, so no base is joined to it.
     */
    public static final String pngImage = "https://img.rideshare.example/pics//g/20190806183403151_1.png";
    public static final String accountDetail = "web-public-accountdetail/";
    public static final String medalObtainList = "user/support/medal/obtain/list";
    public static final String baseh5CWbsy = "web/baseh5/go/code/CWbsy";
    public static final String ugcFlower = "carpool/ugc/flower";
    public static final String newRideGuidePop = "carpool/passengerquery/new-ride/guide-pop/check";
    public static final String helpcenterBackdrop = "web-helpcenter/?page=backdropAppeal";
    /**
     * Holds the same string as logoUrl. logoUrlDefault is separate, because it writes logourl as
     * one segment and adds "/default".
     */
    public static final String logoUrlAlt = "user/profile/logo/url";
    public static final String driverUsualRouteAlt2 = "carpool/support/driver/usualRoute";
    /**
     * Equal to freepayUserProfileAlt. freepayCancel extends this path with "/cancel".
     */
    public static final String freepayUserProfile = "payment/user/userprofile/freepay";
    public static final String driverSafetyCenterStatus = "user/profile/driver/safetyCenter/status";
    public static final String bonusRide = "carpool/support/passenger/bonus/ride";
    public static final String inviteRideList = "carpool/sustain/driver/inviteRide/list";
    public static final String driverPageCar = "active/driver/page/car";
    public static final String rideDeclined = "carpool/book/passenger/ride/declined";
    public static final String ugcFlowers = "carpool/ugc/flowers";
    public static final String remindHighway = "carpool/im/driver/remind/highway";
    public static final String progressStatus = "carpool/safety/ride/progress/status";
    /**
     * Equal to bookPassengerRide. passengerRideDetail and rideDeclined extend this same path with
     * "/detail" and "/declined".
     */
    public static final String passengerRide = "carpool/book/passenger/ride";
    public static final String usualRouteList = "carpool/support/driver/route/usual/list";
    public static final String freepayCancel = "payment/user/userprofile/freepay/cancel";
    /**
     * The page parameter's value is an unescaped path containing slashes. The trailing "&" means
     * the next name=value pair is appended directly, with no separator of its own.
     */
    public static final String shunfengFeedback = "app/auth/router.php?page=/activity/shunfeng/feedback/index.html&";
    public static final String adEvent = "ad/event";
    public static final String passengerInvite = "carpool/sustain/passenger/invite";
    public static final String saveVoice = "carpool/sustain/save/voice";
    /**
     * Already ends with a pid query parameter. baseh5QMcZJ and baseh5QBkWh carry the same pid, but
     * they begin with a slash and this value does not.
     */
    public static final String baseh5DisKT = "web/baseh5/go/code/disKT?pid=dida_5000_11111_22222";
    public static final String worryfreeCard = "web-worryfree-card/index.html";
    /**
     * Differs from highwayFeeBatchGather by an extra /query/ segment after carpooldriver. The two
     * are distinct paths.
     */
    public static final String highwayFeeBatchQuery = "carpooldriver/query/ride/batch/gather/highwayFee";
    public static final String locationFeedback = "web-location-feedback/";
    public static final String passengerIntercity = "carpool/book/passenger/intercity";
    public static final String routeListDriver = "carpool/list/driver/route";
    /**
     * Holds the same string as freepayUserProfile.
     */
    public static final String freepayUserProfileAlt = "payment/user/userprofile/freepay";
    public static final String sctxRideId = "carpool/support/driver/sctx/rideId";
    public static final String baseh5Ms9eF = "web/baseh5/go/code/Ms9eF";
    /**
     * Differs from virtualNum only by virtualNum's leading slash. The strings are therefore not
     * equal under equals, and a lookup keyed by one will not match the other.
     */
    public static final String virtualNumAlt = "taxi/base/virtualNum";
    public static final String guideFeedback = "taxi/passenger/feedback/guide";
    public static final String baseh5QMcZJ = "/web/baseh5/go/code/qMcZJ?pid=dida_5000_11111_22222";
    public static final String userAction = "carpool/sustain/user/action";
    /**
     * Both this value and followOfficialAccountMini end in "app_user_cid=", so an id is
     * concatenated onto either one. They differ only in the first segment, pagesOuter against
     * pages.
     */
    public static final String followOfficialAccountApp = "pagesOuter/followOfficialAccount/followOfficialAccount?app_user_cid=";
    public static final String roadFeedback = "web-road-feedback/";
    public static final String passengerRideDetail = "carpool/book/passenger/ride/detail";
    /**
     * Extends the shared driverUsualRouteList string with one more segment.
     */
    public static final String pushConfig = "carpool/support/driver/usualRoute/pushConfig";
    public static final String enterpriseFreePay = "payment/taxi/order/pay/enterprise/free";
    public static final String sctx = "carpool/support/driver/sctx";
    public static final String fiveyears = "web-fiveyears/?source_id=app";
    public static final String fastVerify = "user/driver/info/fastVerify";
    public static final String complaintList = "feedback/taxi/complaint/list";
    public static final String carInfoCheck = "user/driver/carInfo/check";
    /**
     * Differs from multiRecommendRideDriver, which adds a /query/ segment after carpooldriver.
     * Both differ from carpoolDriverPackRideQuery, whose last segment is packRide.
     */
    public static final String multiRecommendRide = "carpooldriver/multi/recommend/ride";
    public static final String followOfficialAccountMini = "pages/followOfficialAccount/followOfficialAccount?app_user_cid=";
    public static final String odtRideDetail = "carpool/odt-station/passenger/ride/detail";
    public static final String workList = "carpool/list/driver/work";
    public static final String prefV2 = "user/support/pref/v2";
    public static final String orderPayFreeAlt = "payment/taxi/order/pay/free";
    public static final String driverLicUpdate = "user/driver/verify/update/driverLic";
    public static final String baseh5I19kC = "web/baseh5/go/code/i19kC";
    public static final String baseh5MHVWe = "web/baseh5/go/code/MHVWe";
    public static final String rideSpeed = "taxi/ride/passenger/ride/speed";
    public static final String checkVehicle = "user/driver/check/vehicle";
    public static final String sctxLiteUrge = "carpoolpassenger/sctx/lite/urge";
    /**
     * An absolute https URL to a .pem file on an external host. oaidPemDriver is the sibling file
     * with a different name. Neither is a request path.
     */
    public static final String oaidPem = "https://cloudfs.rideshare.example/info/apk/pem/oaid_2022.pem";
    public static final String stationPrice = "carpool/base/station/price";
    public static final String driverRideDetail = "carpool/book/driver/ride/detail";
    public static final String baseFeeDetail = "taxi/base/fee/detail";
    public static final String switchPaymentChannel = "payment/user/userprofile/switchPaymentChannel";
    public static final String intercityHotList = "carpool/support/base/data/intercity/hotList";
    /**
     * verifyResult and the initSmartVerify values share this recognition/common/ prefix, each
     * differing only in the segments after it.
     */
    public static final String queryVerifyInfo = "recognition/common/query/verify/info";
    public static final String qualificationBid = "carpool/sustain/qualification/bid";
    public static final String complained = "feedback/taxi/complained";
    public static final String aliyunInitSmartVerify = "recognition/common/aliyun/initSmartVerify";
    public static final String permissionSetting = "web-permissionsetting/";
    public static final String oaidPemDriver = "https://cloudfs.rideshare.example/info/apk/pem/oaid_2023_driver.pem";
    public static final String odtPassengerPayPau = "carpool/odt-station/passenger/pay/can_use_pau";
    public static final String multiRecommendRideDriver = "carpooldriver/query/multi/recommend/ride";
    public static final String taxiBaseRide = "taxi/base/ride";
    public static final String authToken = "auth/token";
    public static final String innercityHotList = "carpool/support/base/data/innercity/hotList";
    public static final String verifyResult = "recognition/common/verify/result";
    public static final String driverTrack = "carpool/sustain/driver/track";
    public static final String addPassFeedback = "feedback/taxi/addPassFeedBack";
    public static final String bankcardCarpool = "account/query/carpool/bankcard";
    public static final String carphotosSave = "user/driver/verify/save/carphotos";
    /**
     * Absolute https URLs on an external map host, so no base is prepended. This search path,
     * ws/tpp/v1/search, differs from qqMapSearch, which uses ws/tls/v1/tpp/search.
     */
    public static final String qqMapSearchTpp = "https://apis.map.qq.com/ws/tpp/v1/search";
    public static final String odtOrderPayPau = "carpool/odt-station/passenger/order/pay_pau";


    public static final String qqMapFences = "https://apis.map.qq.com/ws/tls/v1/tpp/fences";
    public static final String qqMapSearch = "https://apis.map.qq.com/ws/tls/v1/tpp/search";
    public static final String carpoolDriverPackRideQuery = "carpooldriver/query/recommend/packRide";
    /**
     * Not equal to taxiBaseRide, which orders its segments taxi/base/ride. taxiRideBaseAlt holds
     * this same string, and taxiRideBaseSlash adds a trailing slash.
     */
    public static final String taxiRideBase = "taxi/ride/base/ride";
    public static final String platDevice = "plat/device";
    public static final String poiHotListInner = "carpool/poi/recommend/inner/hotList";
    public static final String megvillVerifyResult = "recognition/common/megvill/verify/result";
    public static final String driverMultiSend = "carpool/book/driver/multi/send";
    /**
     * The trailing slash lets an identifier be appended as its own segment. For example,
     * taxiRideBaseSlash + "42" gives "taxi/ride/base/ride/42", while taxiRideBase + "42" would
     * give "taxi/ride/base/ride42".
     */
    public static final String taxiRideBaseSlash = "taxi/ride/base/ride/";
    public static final String identityMsgH5 = "web-carpool-newguide/?form=identityMsg";
    public static final String driverRidesCheck = "carpooldriver/query/rides/check";
    public static final String odtPassengerPayStatus = "carpool/odt-station/passenger/pay/status";
    public static final String carpoolSupportUserCoupons = "carpool/support/user/coupons";
    public static final String taxiCancelVerification = "taxi/base/cancel/verification";
    public static final String safetyToolAd = "ad/passenger/safetyTool";
    public static final String poiHotListInter = "carpool/poi/recommend/inter/hotList";
    public static final String megvillInitSmartVerify = "recognition/common/megvill/initSmartVerify";
    public static final String accountUserWallet = "account/user/wallet";
    /**
     * Holds the same string as sustainSafeSwitchDriver, so the Driver suffix does not change the
     * path.
     */
    public static final String sustainSafeSwitch = "carpool/sustain/safe/switch";
    /**
     * Its value belongs to the active/sudden/ family together with suddenCoupon, suddenStartInfo,
     * suddenStartCoupon, suddenDriverInfo and suddenDriverCoupon, whatever its name suggests.
     */
    public static final String aldaTecInfo = "active/sudden/pop/info";
    public static final String passengerRideListTodo = "carpool/passengerquery/passenger/ride/list/todo";
    public static final String odtPayInfo = "carpool/odt-station/passenger/query/payInfo";
    public static final String carpoolCouponAdd = "carpool/support/user/add/coupon";
    /**
     * taxiPassengerRide, taxiRidePassengerRide and taxiRidePassenger all hold this string.
     * taxiRidePassengerPhone and rideSpeed extend it with "/phone" and "/speed".
     */
    public static final String taxiPassengerRide = "taxi/ride/passenger/ride";
    public static final String adCxStartup = "ad/cx/startup";
    public static final String webSuggestion = "web-suggestion/";
    public static final String userIdentityInfo = "user/identity/info";
    public static final String behaveScore = "web-public-behavescore/";
    public static final String baseh5MqDtc = "web/baseh5/go/code/MqDtc";
    public static final String suddenCoupon = "active/sudden/coupon";
    public static final String driverIdcardPhotosUpdate = "user/driver/verify/update/idcardPhotos";
    /**
     * Starts with a slash, as do baseh5QMcZJ, baseh5QBkWh and baseh51YGZD. The other baseh5 code
     * values do not.
     */
    public static final String baseh5IvH34 = "/web/baseh5/go/code/ivH34";
    public static final String odtOrderPay = "carpool/odt-station/passenger/order/pay";
    public static final String driverCoupons = "account/driver/coupons";
    public static final String driverCheckInviteCity = "/user/driver/checkInviteCity";
    public static final String taxiQueryStatus = "payment/taxi/query/status";
    public static final String adCxHome = "ad/cx/home";
    public static final String passengerRidePhone = "carpool/support/passenger/ride/phone";
    public static final String userDriverInfoBase = "user/driver/info/base";
    public static final String harleyTracking = "harley/tracking";
    public static final String sustainSafeSwitchDriver = "carpool/sustain/safe/switch";
    public static final String activeAsset = "active/asset";
    public static final String voiceUserSig = "carpool/im/voice/getUserSig";
    public static final String nfrConfigsAll = "user/nfr/configs/getAll";
    public static final String matchDriverCount = "carpool/passengerquery/match/driver/count";
    public static final String activeCouponTab = "active/coupon/tab";
    public static final String taxiQueryPayInfo = "payment/taxi/query/payInfo";
    public static final String adBoot = "ad/boot";
    public static final String driverRidePhone = "carpool/support/driver/ride/phone";
    public static final String creditPointHis = "user/profile/creditPoint/his";
    public static final String carpoolDriverFreeChargeInfo = "payment/carpool/driver/freeCharge/Info";
    public static final String safetyTips = "carpool/sustain/safety/tips";
    public static final String driverCarTypes = "user/driver/carInfo/carTypes";
    public static final String voiceCallSwitch = "carpool/im/voice/getVoiceCallSwitch";
    /**
     * Equal to highwayFeeBatchGatherDriver.
     */
    public static final String highwayFeeBatchGather = "carpooldriver/ride/batch/gather/highwayFee";
    public static final String passengerUsualRoute = "carpoolroute/passenger/usual/route";
    public static final String activeCouponThird = "active/coupon/third";
    public static final String taxiPayInfoEnterprise = "payment/taxi/query/payInfo/enterprise";
    public static final String enterpriseInviteIndex = "app/enterprise_invite/index.php";
    public static final String passengerRideListAll = "carpool/his/passenger/ride/list/all";
    public static final String safetyEducation = "web-safetyeducation/?roletype=";
    public static final String carpoolDriverFreeCharge = "payment/carpool/driver/freeCharge";
    public static final String activeAuthorizedInfo = "active/authorized/info";
    public static final String midRedirect = "web-midredirect/?type=2";
    public static final String userPushStatus = "user/base/pushStatus";
    public static final String highwayFeeBatchGatherDriver = "carpooldriver/ride/batch/gather/highwayFee";
    public static final String passengerUsualRouteConfig = "carpoolroute/passenger/usual/config";
    public static final String carpoolQueryPayInfo = "payment/carpool/query/payInfo";
    public static final String taxiOrderPayEnterprise = "payment/taxi/order/pay/enterprise";
    public static final String baseh5CWSt3 = "web/baseh5/go/code/CWSt3";
    public static final String driverRideListAll = "carpool/his/driver/ride/list/all";
    public static final String creditPointWeb = "web-creditpoint/";
    public static final String beikePaymentInfo = "beikepayment/beike/info";
    public static final String violationPushSwitch = "active/violation/push/switch";
    public static final String epidemicDeclaration = "carpool/sustain/epidemic/declaration";
    public static final String voiceDismissRoom = "carpool/im/voice/dismissRoom";
    /**
     * The leading slash is part of the value, unlike most carpool/ paths in this class.
     */
    public static final String carsafetyShareMessage = "/carpool/carsafety/share/ride/message";
    public static final String usualRouteBookAtOnce = "carpool/passenger/usualRoute/book/atOnce";
    public static final String carpoolPayQueryPayInfo = "carpoolpay/query/payInfo";
    public static final String taxiRepay = "payment/taxi/repay";
    public static final String baseh5CyqGE = "web/baseh5/go/code/CyqGE";
    public static final String publicCarpoolPrice = "web-public-carpoolprice/?";
    public static final String creditPointNewRole = "web-creditpoint/?page=new&role=";
    public static final String talreVexType = "carpool/book/user/talreVex/type";
    public static final String fleetinAuthorize = "active/fleetin/authorize";
    public static final String autoBiddingList = "carpool/support/driver/route/autoBidding/list";
    public static final String passengerMultiOrderTaskInfo = "active/passengerMultiOrderTask/getAppTaskInfo";
    public static final String autoBiddingConfig = "carpoolroute/driver/autoBidding/config";
    public static final String elecDegradeSwitch = "user/driver/elec/degrade/switch";
    public static final String userSimpleInfo = "user/base/info/userSimple";
    public static final String taxiPassengerListCoupon = "taxi/passenger/list/coupon";
    public static final String baseh5qC2yC = "web/baseh5/go/code/qC2yC";
    public static final String commentList = "carpool/support/comment/list";
    public static final String baseUserProblem = "base/user/problem";
    public static final String bookPassengerNew = "carpool/book/passenger/new";
    public static final String bairongQueryAllAuthorised = "weimobpayment/bairong/queryAllAuthorised";
    public static final String autoBiddingBatch = "carpool/support/driver/autoBidding/batch";
    public static final String passengerMultiOrderOpenTask = "active/passengerMultiOrderTask/openTask";
    public static final String agreementChecked = "user/base/agreement/checked";
    public static final String driverAppletUploadProtocol = "user/driver/applet/upload/protocol";
    public static final String passingCars = "taxiqrcolony/cartrace/passingCars";
    public static final String taxiRideBaseReview = "taxi/ride/base/review";
    public static final String baseh5DrNq3 = "web/baseh5/go/code/drNq3";
    public static final String feedbackRideOption = "carpool/support/base/feedback/ride/option";
    public static final String creditPointPageInfo = "user/profile/creditPoint/page/info";
    /**
     * Combines a leading slash with the same fixed pid parameter that baseh5DisKT carries.
     */
    public static final String baseh5QBkWh = "/web/baseh5/go/code/qBkWh?pid=dida_5000_11111_22222";
    public static final String bairongAuthorised = "weimobpayment/bairong/authorised";
    public static final String qiyuUserPriority = "qiyu/user/priority";
    public static final String kycProtocolTencent = "https://miniprogram-kyc.tencentcloudapi.com/s/h5/protocolTencent.html";
    public static final String agreementSave = "user/base/agreement/save";
    /**
     * Places its query straight after the segment, with no slash before "?". xingeResultNext adds
     * a resultNext segment and keeps the same appType parameter.
     */
    public static final String xingeAppType = "web-xinge?appType=2";
    public static final String refuseCarryFeedback = "taxiqrcolony/refuseCarryFeedback";
    public static final String taxiPriceInfo = "taxi/passenger/priceinfo";
    /**
     * ocrVehicleLic, ocrIdcard, ocrDrivingLic and ocrCommonResult extend this prefix with further
     * segments.
     */
    public static final String ocr = "recognition/ocr";
    public static final String userFeedbackRide = "carpool/support/user/feedback/ride";
    public static final String baseh5DkGZX = "web/baseh5/go/code/dkGZX";
    public static final String baseh5Qqd1Z = "web/baseh5/go/code/qqd1Z";
    public static final String bairongSubmitAuthorised = "weimobpayment/bairong/submitAuthorised";
    public static final String noviceBenefit = "active/welfare/novice/benefit";
    public static final String voiceCloudRecording = "carpool/im/voice/createCloudRecording";
    public static final String safetyScene = "carpool/safety/scene";
    public static final String xingeResultNext = "web-xinge/resultNext?appType=2";
    public static final String accountBankInfoSearch = "accounthighlatency/search/bankInfo";
    /**
     * One of three names for the string taxi/ride/passenger/ride.
     */
    public static final String taxiRidePassengerRide = "taxi/ride/passenger/ride";
    public static final String ocrVehicleLic = "recognition/ocr/vehicleLic";
    public static final String taxiImFeedback = "taxi/base/imFeedback";
    public static final String preOnrideRecognitionStart = "carpooldriver/pre-onride/recognition/start";
    public static final String expandLuckyMoneyShare = "active/expandLuckyMoney/share";
    public static final String bairongQueryRegProtocol = "weimobpayment/bairong/queryRegProtocol";
    public static final String driverMultiOrderIndexTaskInfo = "active/driverMultiOrder/indexTaskInfo";
    public static final String ocrIdcard = "recognition/ocr/idcard";
    public static final String baseh51K4jb = "web/baseh5/go/code/1K4jb";
    public static final String fullWeb10ce3fg = "https://web.rideshare.example/web-10ce3fg/";
    public static final String carpoolBaseDataProvinces = "carpool/support/base/data/provinces";
    public static final String passwordReset = "user/password/reset";
    public static final String ocrDrivingLic = "recognition/ocr/drivingLic";
    public static final String zhuancheStarPolicy = "static/h5/zhuanche/5star_policy.html";
    public static final String preOnrideRecognitionCancel = "carpooldriver/pre-onride/recognition/cancel";
    public static final String expandLuckyMoney = "active/expandLuckyMoney";
    public static final String welfareCenter = "web-welfarecenter/";
    public static final String indexDriverCouponInfo = "account/driver/indexDriverCouponInfo";
    public static final String informationList = "web-information-list";
    public static final String baseh5dAEUG = "web/baseh5/go/code/dAEUG";
    public static final String fullWeb10ce3er = "https://web.rideshare.example/web-10ce3er/";
    /**
     * relationBlackList, relationBlackListAlt and blackListAlt all hold this one string.
     */
    public static final String relationBlackList = "user/relation/blackList";
    public static final String wxLogin = "user/wx/login";
    public static final String driverVerifySave = "user/driver/verify/save";
    public static final String userBankcard = "account/user/bankcard";
    public static final String preRecognitionStart = "carpooldriver/pre/recognition/start";
    public static final String expandLuckyMoneyReceive = "active/expandLuckyMoney/receive";
    public static final String passengerCoupons = "account/passenger/coupons";
    public static final String travelItinerary = "web-travelitinerary/";
    /**
     * The relative form of the path inside fullBaseh51k2BH.
     */
    public static final String baseh51k2BH = "web/baseh5/go/code/1k2BH";
    public static final String baseh5QnN55 = "web/baseh5/go/code/qnN55";
    public static final String bindCard = "web-bind-card";
    public static final String relationBlackListAlt = "user/relation/blackList";
    public static final String wxPhoneBind = "user/wx/phone/bind";
    public static final String driverVerifySubmit = "user/driver/verify/submit";
    public static final String passengerRideHidden = "carpoolpassenger/ride/hidden";
    public static final String supposePointPassenger = "carpool/sustain/passenger/data/supposePoint";
    /**
     * Holds the same string as beikeSignAlt.
     */
    public static final String beikeSign = "active/beike/sign";
    public static final String driverPushSwitch = "carpool/sustain/driver/push/switch";
    public static final String taxiPassengerLocations = "taxi/passenger/locations";
    public static final String baseh5QjfqR = "web/baseh5/go/code/qjfqR";
    public static final String baseh51QT1c = "web/baseh5/go/code/1QT1c";
    public static final String riderDivert = "rhea/divert-rideId";
    public static final String industryList = "user/support/industry/list";
    public static final String wxAccountBind = "user/wx/account/bind";
    public static final String passengerHomeInfoNew = "carpool/base/passenger/home/info/new";
    public static final String driverRideHidden = "carpooldriver/ride/hidden";
    public static final String passengerProfilePoint = "carpool/poi/passenger/user/profilePoint";
    public static final String beikeSignAlt = "active/beike/sign";
    public static final String taxiRidePassengerPhone = "taxi/ride/passenger/ride/phone";
    public static final String taskSignUp = "activity-platform/task/signUp";
    public static final String baseh5DAEUB = "web/baseh5/go/code/dAEUB";
    public static final String informationExport = "web-information-export";
    public static final String checkCode = "user/checkCode";
    public static final String wxAccountUnbind = "user/wx/account/unbind";
    public static final String driverHomeInfoNew = "carpool/base/driver/home/info/new";
    /**
     * Holds the same string as taxiCompensationFeedbackAlt.
     */
    public static final String taxiCompensationFeedback = "taxi/passenger/compensation/feedback";
    public static final String driverProfilePoint = "carpool/poi/driver/user/profilePoint";
    public static final String rewardQuestList = "active/rewardQuest/list";
    public static final String driverRidePaymentRemind = "carpool/book/driver/ride/payment/remind";
    public static final String driverDetailTaskSchedule = "active/driverMultiOrder/detailTaskSchedule";
    public static final String earnCouponScrollbar = "activity-platform/earncoupon/scrollbar";
    public static final String baseh51fR2F = "web/baseh5/go/code/1fR2F";
    public static final String driverCouponList = "driver/coupon/list";
    public static final String codeUp = "user/code/up";
    public static final String wxpushConfigUpdate = "user/config/wxpush/update";
    public static final String passengerNear = "carpool/support/passenger/near";
    public static final String taxiCompensationFeedbackAlt = "taxi/passenger/compensation/feedback";
    public static final String sustainPassengerCouponsNew = "carpool/sustain/passenger/coupons/new";
    /**
     * Equal to signRemindAlt.
     */
    public static final String signRemind = "active/sign/remind";
    public static final String driverCarInfoReplace = "user/driver/carInfo/replace";
    public static final String loginChannel = "user/login/channel";
    public static final String bannerDriverScrollbar = "activity-platform/banner/driver/scrollbar";
    public static final String baseh51X6Gv = "web/baseh5/go/code/1X6Gv";
    public static final String driverHomeWelcome = "user/driver/home/welcome/info";
    public static final String baseInfoUpdate = "user/base/info/update";
    public static final String systemLbsAd = "carpool/support/system/lbs/ad";
    public static final String passengerHis = "account/passenger/his";
    public static final String compensationStatus = "payment/taxi/compensation/status";
    public static final String baseh5MCcMG = "web/baseh5/go/code/MCcMG";
    public static final String signRemindAlt = "active/sign/remind";
    public static final String driverCarInfoCheckReplace = "user/driver/carInfo/checkCanReplace";
    public static final String loginOneKey = "user/login/newOneKey";
    public static final String taxiRidePassenger = "taxi/ride/passenger/ride";
    public static final String baseh5DAEUt = "web/baseh5/go/code/dAEUt";
    /**
     * A java.util.Formatter pattern with twelve %s placeholders, filled in order: driver_cid,
     * routeId, odt_id, return_odt_id, max_price, min_price, start_city_id, end_city_id,
     * start_city_name, end_city_name, start_district_name, end_district_name. channel stays fixed.
     * For example, String.format(pagesIndexShare, "c1", "r1", ...) begins
     * "pages/index?driver_cid=c1&routeId=r1&channel=station_carpool_share&odt_id=". Fewer than
     * twelve arguments throws MissingFormatArgumentException. A null argument prints "null", and
     * names are inserted unencoded. Any literal % added here must be written as %%.
     */
    public static final String pagesIndexShare = "pages/index?driver_cid=%s&routeId=%s&channel=station_carpool_share&odt_id=%s&return_odt_id=%s&max_price=%s&min_price=%s&start_city_id=%s&end_city_id=%s&start_city_name=%s&end_city_name=%s&start_district_name=%s&end_district_name=%s";
    public static final String carpoolRouteUpdateUserInfo = "carpoolroute/info/updateUserInfo";
    public static final String hotpoiCity = "carpool/support/system/hotpoi/city";
    public static final String driverHis = "account/driver/his";
    public static final String compensationPayinfo = "payment/taxi/compensation/payinfo";
    public static final String wxMessage = "carpool/sustain/wx/message";
    public static final String transferQuickDetail = "carpool/book/driver/transfer/quick/detail";
    public static final String passengerBullet = "carpool/base/passenger/bullet";
    public static final String suddenStartInfo = "active/sudden/start/info";
    public static final String alertNearby = "taxi/ride/passenger/alertnearby";
    public static final String defaultCardPack = "carpoolpay/defaultCardPack";
    public static final String fullWeb10ce83k = "https://web.rideshare.example/web-10ce83k/";
    public static final String driverMultiList = "carpool/list/driver/multi";
    public static final String nearDrivers = "taxi/passenger/near/drivers";
    public static final String userFreezeBalanceHis = "account/query/userFreezeBalanceHis";
    public static final String compensationPay = "payment/taxi/compensation/pay";
    public static final String checkField = "base/check/field";
    public static final String baseh5Y9AQY = "web/baseh5/go/code/Y9AQY";
    public static final String rideDetailAd = "ad/ride/detail";
    public static final String suddenStartCoupon = "active/sudden/start/coupon";
    public static final String taxiqrRideEndpoint = "taxiqr/ride/endpoint";
    public static final String freezeBalance = "carpoolpassenger/freeze/balance";
    public static final String preRecognitionDoing = "carpool/driverquery/pre/recognition/doing";
    public static final String driverMultiInter = "carpool/list/driver/multi/inter";
    public static final String carlistNearby = "taxiqrcolony/nearby/carlist";
    public static final String userArrearsBalanceHis = "account/query/userArrearsBalanceHis";
    public static final String logoUrl = "user/profile/logo/url";
    public static final String driverCarinfo = "user/driver/carinfo";
    public static final String goodsPrepay = "payment/taxi/goods/prepay";
    public static final String driverCarDetailUrl = "active/driver/car/detailUrl";
    public static final String suddenDriverInfo = "active/sudden/driver/info";
    public static final String taxiqrRideDetail = "taxiqr/ride/detail";
    public static final String driverCouponListPay = "carpoolpay/driver/coupon/list";
    public static final String userSignin = "user/signin";
    public static final String taxiDriverLoc = "taxi/passenger/ride/driverLoc";
    public static final String passengerWithdraw = "account/passenger/withdraw";
    public static final String logoUrlDefault = "user/profile/logourl/default";
    public static final String carDefault = "user/driver/car/default";
    /**
     * Equal to researchRideAlt.
     */
    public static final String researchRide = "carpool/sustain/user/research/ride";
    public static final String fullReducteTaskInfo = "active/whitebars/fullReducteTaskInfo";
    public static final String couponTemplateShare = "active/couponTemplate/share";
    public static final String taxiRideBaseAlt = "taxi/ride/base/ride";
    public static final String driverCouponBind = "carpoolpay/driver/coupon/bind";
    public static final String taxiFareDetail = "web-taxifaredetail/?";
    public static final String userProcessing = "carpool/support/user/processing";
    public static final String driverWithdraw = "account/driver/withdraw";
    public static final String cancelWindow = "/carpool/risk/cancel/window";
    public static final String medalList = "user/support/medal/list";
    public static final String researchRideAlt = "carpool/sustain/user/research/ride";
    /**
     * walletCheckCode, walletOldPassword and walletPassword share this wallet/check prefix and
     * differ only in the last segment.
     */
    public static final String walletPasswordRisk = "jdious/wallet/check/passwordRisk";
    public static final String posterHtml2img = "app/posterh5/html2img";
    /**
     * The leading slash is the only difference from virtualNumAlt.
     */
    public static final String virtualNum = "/taxi/base/virtualNum";
    public static final String bdFeatures = "user/base/bd/features";
    public static final String friendList = "user/relation/friend/list";
    public static final String taxiConfigCity = "taxi/passenger/config/city";
    public static final String checkBankcard = "accounthighlatency/checkBankcard";
    public static final String ocrCommonResult = "recognition/ocr/common/result";
    public static final String medal = "user/support/medal";
    public static final String shortUrl = "base/shorturl";
    public static final String walletCheckCode = "jdious/wallet/check/checkCode";
    public static final String suddenDriverCoupon = "active/sudden/driver/coupon";
    public static final String taxiqrDriverLoc = "taxiqr/ride/driverLoc";
    public static final String profitByRideInfo = "payment/trade/queryUserProfitByRideInfo";
    /**
     * Equal to friendAlt. friendList and friendRequest extend this path with "/list" and
     * "/request".
     */
    public static final String friend = "user/relation/friend";
    public static final String homebase = "carpool/base/system/homebase";
    public static final String querySmallAuthing = "accounthighlatency/querySmallAuthing";
    public static final String cancelRuleCarpool = "web-cancelrulecarpool/";
    public static final String recordingProtocol = "web-public-recordingprotocol/";
    public static final String driverIntention = "user/driver/intention";
    public static final String walletOldPassword = "jdious/wallet/check/oldPassword";
    public static final String couponHis = "account/coupon/his";
    public static final String carlistTaxiqr = "taxi/passenger/taxiqr/carlist";
    public static final String hitSiweiAoi = "carpool/passengerquery/map/getHitSiweiAoi";
    /**
     * Ends in a slash after encrypted_cid, so a value appended directly becomes the last path
     * segment rather than a query parameter.
     */
    public static final String friendInviteEncrypted = "H5/Invite/index/encrypted_cid/";
    public static final String friendAlt = "user/relation/friend";
    public static final String passengerDriverInfo = "taxi/passenger/driverinfo";
    public static final String orangestarNegativeTags = "taxi/passenger/orangestar/tags/negative";
    public static final String driverRideCompensation = "carpool/book/driver/ride/compensation";
    public static final String baseh5CF9UR = "web/baseh5/go/code/CF9UR";
    public static final String faceVerifyCancel = "recognition/face/verify/cancel";
    public static final String walletPassword = "jdious/wallet/check/password";
    public static final String couponPrepayment = "active/coupon/prepayment";
    public static final String taxiqrTodo = "taxiqr/ride/todo";
    public static final String baseh5MinHb = "web/baseh5/go/code/MinHb";
    public static final String userPhonenum = "user/phonenum";
    public static final String friendRequest = "user/relation/friend/request";
    public static final String imState = "taxi/base/im/state";
    public static final String orangestarPositiveTags = "taxi/passenger/orangestar/tags/positive";
    public static final String verifySpeedup = "user/driver/verify/speedup";
    public static final String driverFitCar = "web-driverfitcar/?cid=";
    /**
     * A single underscore-joined token with no slash, as are grantInc and activationInc, unlike
     * the segmented paths around it.
     */
    public static final String patchDownload = "patch_download";
    public static final String accountSavePassword = "jdious/account/save/password";
    public static final String advertisementSwitch = "user/profile/advertisement/switch";
    public static final String destList = "taxiqrcolony/dest/list";
    public static final String bdFeature = "user/base/bd/feature";
    /**
     * Ends in "?" right after the Plaza segment, so parameters are concatenated directly onto it.
     */
    public static final String plazaH5 = "H5/Plaza?";
    public static final String blackListAlt = "user/relation/blackList";
    public static final String newRideList = "carpool/passengerquery/ride/getNewRideList";
    public static final String orangestarResearch = "taxi/passenger/orangestar/research";
    public static final String innercityHotListZone = "carpool/support/base/data/innercity/hotList/zone";
    public static final String userShareRole = "web-usershare/?roletype=";
    public static final String grantInc = "grant_inc";
    public static final String passwordStatus = "jdious/password/status";
    public static final String saveAdvertisement = "user/profile/save/advertisement";
    public static final String destSave = "taxiqrcolony/dest/save";
    public static final String cardPackPay = "carpoolpay/cardPack/pay";
    public static final String privacyHtml = "static/h5/zhuanche/privacy.html";
    /**
     * Holds the same string as driverRouteAlt.
     */
    public static final String driverRoute = "carpool/support/driver/route";
    public static final String rideChat = "carpool/sustain/user/rideChat";
    public static final String helpcenterFrom = "web-helpcenter/?from=helpcenter";
    public static final String rideStatus = "carpool/book/ride/status";
    public static final String inviteOrdersRole = "web-invite-orders/?roletype=";
    public static final String activationInc = "activation_inc";
    public static final String quickpassChannelList = "payment/user/userprofile/quickpass/channelList";
    public static final String commonSwitch = "user/base/common/switch";
    public static final String destDelete = "taxiqrcolony/dest/delete";
    public static final String fullBaseh5YXYN3 = "https://web.rideshare.example/web/baseh5/go/code/YXYN3";
    public static final String baseh51YGZD = "/web/baseh5/go/code/1YGZD";
    public static final String driverRouteAlt = "carpool/support/driver/route";
    /**
     * Computed by calling ApiConfig.buildWebUrl, so this is not a compile-time constant. Readers
     * load it at runtime instead of having it copied in, and the call runs once, when the class
     * initialises. Any exception it throws surfaces as an ExceptionInInitializerError on first use
     * of this class.
     */
    public static final String webCarpoolShareTrip = ApiConfig.buildWebUrl("web-carpoolsharetrip/");
    public static final String helpcenterType2 = "web-helpcenter/?from=helpcenter&type=2";
    public static final String ridesCheckMulti = "carpool/driverquery/rides/checkMulti";
    public static final String passengerEndpoint = "taxi/ride/passenger/endpoint";
    public static final String rideListTodo = "carpool/his/driver/ride/list/todo";
    public static final String quickpay = "payment/user/userprofile/quickpay";
    public static final String commonSwitchUpdate = "user/base/common/switch/update";
    /**
     * Differs from passengerCoupons, whose path is account/passenger/coupons, and from
     * sustainPassengerCouponsNew, despite the similar names.
     */
    public static final String passengerCoupons2 = "carpool/passengerquery/ride/coupons";
    public static final String routeEngineDistance = "carpool/poi/routeEngine/distance";
    public static final String baseh5QQiW2 = "web/baseh5/go/code/qQiW2";
    /**
     * Equal to passengerRide.
     */
    public static final String bookPassengerRide = "carpool/book/passenger/ride";
    /**
     * Also set during class initialisation, in declaration order after webCarpoolShareTrip, so its
     * value is fixed once loading completes.
     */
    public static final String webTaxiShareTrip = ApiConfig.buildWebUrl("web-taxisharetrip/");
    public static final String blackboard = "/web-blackboard/";
    public static final String ridePois = "carpool/base/ride/pois";
    public static final String passengerGeton = "taxi/ride/passenger/geton";
    public static final String columbaSwitch = "carpool/base/driver/home/columbaswitch";
    public static final String quickpassClose = "payment/user/userprofile/quickpass/close";
    public static final String gasRecommend = "carlife/gas/recommend";
    public static final String passengerSearchAddress = "carpool/passengerquery/passenger/search/address";
    public static final String thankfeePayinfo = "carpoolpay/thankfee/payinfo";
    public static final String baseh51mBdc = "web/baseh5/go/code/1mBdc";
    public static final String uploadPhoto = "upload/photo";
    /**
     * The argument passed to ApiConfig.buildWebUrl ends in "?". Like the other two computed
     * fields, it is evaluated once at class initialisation.
     */
    public static final String webChangePhone = ApiConfig.buildWebUrl("web-change-phone-number?");
    public static final String passengerMyInfo = "carpool/support/passenger/myInfo";
    public static final String imTemp = "carpool/support/base/IM/temp";
    public static final String pageCar = "carpool/sustain/driver/page/car";
    public static final String rewardQuest = "active/rewardQuest";
    public static final String quickpassChannel = "payment/user/userprofile/quickpass/channel";
    public static final String stationInfoElement = "carlife/charge/getStationInfoElement";
    public static final String pointIsAoi = "carpool/carcity/city/pointIsAoi";
    public static final String thankfeePay = "carpoolpay/thankfee/pay";
    public static final String baseh5iDTtJ = "web/baseh5/go/code/iDTtJ";
    /**
     * The base of nearPointSearch, which appends "/search" to it.
     */
    public static final String nearPoint = "carpool/base/system/recommend/near/point";
    public static final String emergency = "user/profile/emergency";
    public static final String driverMyInfo = "carpool/support/driver/myInfo";
    /**
     * One of three names for the carpool/base/message/usual string.
     */
    public static final String messageUsual = "carpool/base/message/usual";
    public static final String pageInfo = "carpool/sustain/driver/page/info";
    public static final String mall = "active/mall";
    public static final String quickpass = "payment/user/userprofile/quickpass";
    public static final String baidu52InitSmartVerify = "recognition/common/baidu52/initSmartVerify";
    public static final String preOnrideRecognitionCheck = "carpooldriver/query/pre-onride/recognition-check";
    public static final String thankfeeStatus = "carpoolpay/thankfee/status";
    public static final String webCancelRule = "web-public-cancelrule/";
    public static final String reverseLoc = "carpool/poi/reverse/loc";
    public static final String emergencyAlt = "user/profile/emergency";
    public static final String carpoolInvite = "web-carpoolinvite/";
    public static final String messageUsualAlt = "carpool/base/message/usual";
    public static final String promoteCopywriting = "user/driver/promote/copywriting";
    public static final String loginParam = "active/loginParam";
    /**
     * Holds the same string as alertNearby.
     */
    public static final String taxiAlertNearbyAlt = "taxi/ride/passenger/alertnearby";
    public static final String rideTimeConfig = "carpool/book/ride/time/config";
    public static final String preRecognitionCheck = "carpooldriver/pre/recognition/check";
    public static final String shopGoodsPreview = "activity-platform/shop/goods/preview";
    public static final String estimatePriceTaxi = "web-estimatepricetaxi/";
    public static final String naviPoint = "carpool/poi/correct/naviPoint";
    /**
     * The fourth name holding the user/profile/emergency string.
     */
    public static final String emergencyAlt2 = "user/profile/emergency";
    /**
     * Differs from userPhonenum, which is user/phonenum, because this path sits under
     * carpool/base/system.
     */
    public static final String systemPhonenum = "carpool/base/system/phonenum";

}
