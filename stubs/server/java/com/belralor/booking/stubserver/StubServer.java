// Stands in for the app's backend, which this build cannot reach: a small working server on
// 127.0.0.1 for the calls the program's start and login make, doing the work on an in-memory
// store (StubStore). Only the JDK's HttpServer and Gson; no Android classes.
//
// What it accepts: whatever the app sends. Parameters are read from the query string and from a
// form-encoded or JSON body alike. The signing headers ("Sign" / "sign", made natively by
// DidaLib.getSig), "ddcinfo", "x-udid", "User-Agent", "Lane" and the user_cid the net layer adds
// are accepted and not checked. The login is the access token in "Authorization: Bearer <ticket>"
// (or an access_token parameter, as AppConfig.appendCommonParams adds to pages).
//
// Multipart and octet-stream bodies (uploads, binary reports) are not parameters: they are handed on as sent
// (RAW_BODY) to the area that reads them (PlatformServices: upload/photo, harley/tracking).
//
// Media files (PlatformServices.media: the stand-in's own clips) are answered as their bytes.
// Answers are the app's flat envelope (BaseEntity): {"code":0,"message":"", ...payload fields};
// code 0 is success; a refusal is HTTP 200 with a non-zero code and a message, which the net
// layer hands to onFail. 401 is the code NetClient treats as an ended login. A path it does not
// serve gets HTTP 404 with {"code":404,"message":...}.
//
// Endpoints (paths are relative to the REST base URL):
//   GET|POST appconfig/server/app/config  app config (JupiterConfig.CAPIS_URL; params confName, confSign, city):
//            {confName, confSign, configs, config, text, image, url, harleyT}; harleyT names the events forwarded to
//            harley/tracking (from_pluto: RheaABEvent, the A/B group a user is shown); "config" carries the tab
//            config (tabHomeConfig, driverTabHomeConfig: a JSON list of TabConfig.TabItem as a string),
//            Pay_CalculateOrderChargeLimitRequest 1 (the pay pages price an order before paying it: CarpoolChanges),
//            IMServiceSwitch 1 (ImServiceBridge builds IMService; read once a process, when the start builds the IM service), and
//            TaxiDetail_OrderStatusSortedFuncList {waitingPay}: the taxi order page's sections, with a middle ad slot (AdServing).
//   GET|POST app/uni/v2                     server line lists (JupiterConfig.UNI_URL, an HTTPS host: reached through
//            MapWebService's HTTPS door, as the config's CAPIS_URL is; form env, clientID):
//            {restfulIPList, h5IPList, imIPList, plutoIPList, cloudfsIPList, harleyTIPList, accessPoints},
//            every URL list pointing back at this server; imIPList names the IM relay (ImRelay).
//   POST user/sendCode                      form actid, mpno, type -> SendCode {code, message}; the code is logged.
//   POST user/signin                        form mpno, code or password (actid and others ignored) -> UserInfo
//            {userinfo: V3UserInfoEntity, ticket, newly, needRecognition}; wrong code: code 203; a password
//            not the one set (or none set): code 202 (LoginController.loginWithPassword's callers).
//   POST user/checkCode                     form mpno, type, code (LoginVerificationCodeFragment, finding a password)
//            -> BaseEntity; the code stays usable for the reset; wrong code: code 203.
//   POST user/password/reset                form mpno, password, code (LoginController.resetPassword) -> BaseEntity;
//            the code is used up and the password set (the user made when none); wrong code: code 203.
//   GET  user/code/up                       mpno, type (LoginSendMsgFragment, UpVerficationActivity: "can't get a code")
//            -> CheckCodeGeneralUpload {check_code, upload_phone, sms_message}: the user sends sms_message by SMS
//            to upload_phone; once that SMS arrives (receiveSms, the carrier's delivery), check_code logs in
//            as an SMS code does.
//   GET  user/login/channel                 channel_type (IndexViewModel.loadLoginChannel) -> UserLoginChannelEntity
//            {channelEnable}: 1 for channel_type 2, carrier one-key login (a phone without a carrier number
//            falls back to the SMS code login), 2 (off) for others.
//   GET  user/base/info/base                (user_cid / usercid ignored: the token decides) -> UserInfo {userinfo};
//            userinfo (here and at sign-in) carries driverinfo, the driver certification's state (DriverOrders), or null.
//   POST user/signout                       form actid, center_longitude, center_latitude -> BaseEntity.
//   GET  user/base/agreement/checked        business_type -> UpdatePrivacyEntity {check_status, agreement_info}.
//   POST user/base/agreement/save           business_type, agreement_info (JSON text), revoke -> BaseEntity.
//   POST user/wx/account/bind               code (a WeChat authorization code), the signed-in user -> BaseEntity: the code's
//            WeChat account is bound to the user; no login: 401; a code unknown or used: 300. The settings screens
//            (AccountAndSecurityActivity, WeChatNoticeServiceActivity) PUT it, the code as wx_code.
//   POST user/wx/login                      code, actid (LoginHomeFragment.loginWithWx, after WeChat's answer) ->
//            LoginWithWXResult {need_bind_phone, wx_id, wx_nickname, wx_logo, userinfo, ticket}: the code's WeChat
//            account bound to a user opens a session (need_bind_phone 0, as user/signin); bound to none:
//            need_bind_phone 1 and no userinfo; a code unknown or used (weChatCode makes them): 300.
//   GET  user/device/push/sdks              channel (DiDaApplicationLike.getPushSdks at start, PushSdksCallback)
//            -> PushSdksEntity {push_sdks}: PUSH_SDKS, the push SDKs this build serves, comma-separated, the first
//            the one the app uses ("UMENG": the Umeng SDK is served; the MI/Huawei/Honor/Vivo/Oppo ones are stand-ins).
//
// Carpool orders (the caller is the user_cid the app sends; ride ids are numbers; a ride's JSON is
// RideEntity's / RideItemInfoEntity's: id, status new|replied|cancelled, passenger_status and
// driver_status 10|20|90 and 0|20|40..70|90, from_poi, to_poi, plan_start_time (yyyyMMddHHmmss as the app reads it, in
// whatever form it was sent: compactTime), price, person_num, ride_sub_type (as placed, "" when none was sent) and
// sub_title ("": no status text is kept; the pick-up state needs both non-null), and what the
// driver set on it (DriverOrders): driver_free_money, high_way_price (fen), pay_highway_status, ...):
//   POST carpool/support/driver/route       query user_cid, plan_start_time, seats_count, start_*, end_*, ...
//            (PublishRouteCase) -> PublishRouteResp {route_id}; the trip is stored.
//   PUT  carpool/support/driver/route       form user_cid, route_id, plan_start_time, seats_count, has_sameway_friends,
//            start_* / end_* (DriverAlterOrderVM.updateRoute, UpdateRouteInfoCase) -> UpdateRouteInfoResp: the fields
//            sent replace the trip's; a trip not the caller's or unknown: code 300.
//   DELETE carpool/support/driver/route     query user_cid, route_id (CancelRouteCase) -> BaseEntity; the trip is gone;
//            not the caller's trip or unknown: code 300.
//   GET  carpool/support/driver/route       user_cid, route_id (GetRouteInfoCase, OrderRouteInfoCase) ->
//            CarpoolRouteInfoResp {info: RouteEntity {route_info {id, plan_start_time, seats_count, has_sameway_friends, route_type,
//            start_point, end_point}, driver_user_info {cid}}}: the stored trip; unknown route_id: code 300.
//   POST carpool/book/passenger/new         form user_cid, price, ride_type, person_num, plan_start_time,
//            start_*, end_*, initiator_comment, ... (PassengerPlaceOrderCase, PCreateMiddleware)
//            -> RequestRideResp {ride}; the ride is stored as new.
//   GET  carpool/list/driver/nearby, carpool/list/v2/driver/nearby   user_cid, page, page_size
//            (DInnerNearByRideListCase, DInnerNearRidesCase) ->
//            InnerNearByRideListResp {list, total_count}: the rides still new, not the driver's own.
//   PUT  carpooldriver/ride/bid             form user_cid, ride_id (DriverNewBidCase, DBidMiddleware)
//            -> DriverBidResp {ride}: the ride is replied (booked) for both sides; a ride taken,
//            cancelled or unknown: code 300.
//   GET  carpool/book/passenger/ride/detail user_cid, ride_id (OrderDetailCase) -> {ride}.
//   GET  carpool/book/driver/ride/detail    user_cid, ride_id (GetRideDetailAndRecommendRideCase) -> {ride}; a ride of a pack
//            its driver took (DriverOrders) also carries the shared trip: joinable 1, multi_ride, multi_track_info (multiRide).
//   GET  carpool/driverquery/ride/status/info  user_cid, ride_id (RideNavigationHelper.checkRideStatus, a driver's
//            push tap) -> DriverStatusInfoEntity {driverStatus, passengerStatus, driverCid}.
//   DELETE carpool/book/passenger/ride, carpool/book/passenger/intercity, carpool/book/driver/ride
//            query user_cid, ride_id (CancelOrderCase) -> BaseEntity: cancelled for both sides;
//            not the caller's ride or already cancelled: code 300.
//   POST carpool/station/driver/status      form user_cid, station_ride_id, station_route_id, status, role
//            (DStationOrderBaseViewModel.changeOrderStatus) -> BaseEntity; the status is stored under the route.
//   GET  carpool/station/driver/detail      user_cid, station_route_id (DriverRideDetailCase, DStationOrderDetailActivity)
//            -> DriverStationRideDetailResp {driver_station_route {id, status 20}, passenger_rides
//            [{station_ride_id, status: the last set, mainRide true}]}; a route no status was set on: code 300.
//   POST carpool/station/driver/ride/cancel form user_cid, role, station_ride_id (StationCancelOrderCase) -> BaseEntity;
//            the ride leaves its route's list; an unknown ride: code 300.
//
// The 'me' part (the caller is the user_cid sent; no user_cid: code 401):
//   POST account/coupon/receive             form user_cid, coupon_code, owner_role (AddCouponActivity) ->
//            AddCouponEntity {info: UserCouponEntity}; the coupon is the user's. Redeem codes known:
//            StubStore.COUPON_SETS (SFC5, TAXI10, SFC85); an unknown code or one the user redeemed: code 300.
//   GET  account/passenger/coupons          user_cid, page, page_size (CouponNewViewModel.loadMyCoupons)
//            -> GetMyCouponsInfoEntity {list: UserCouponEntity (id, cid, code, coupon_id, price,
//            coupon_set_info {id, title, coupon_type, type, discount, general_code}, valid_*,
//            expire_time, enable), total_count}: the user's owner_role 1 coupons not expired, newest first.
//   GET  account/driver/coupons             the same query (DriverCashCouponViewModel.loadCoupons; a tapped coupon
//            opens DriverCouponDetailActivity) -> GetDriverCouponsEntity, the same list of the owner_role 2 coupons.
//   GET  user/profile/creditPoint/page/info user_cid (UserinfoCreditScoreActivity.loadCreditScore) ->
//            GetCreditScoreEntity {credit_point, credit_point_date yyyyMMdd}: the user's record, made at
//            the first ask (StubStore.START_CREDIT_POINT, evaluated that day).
//   GET  account/user/wallet                user_cid (AccountVM.requestAccountInfo) -> AccountInfo
//            {user_wallet_info: balances in fen (0: nothing pays in here), coupon_count and
//            driver_coupon_count: the user's coupons of owner_role 1 and 2}.
//
// Friends, chat and cities:
//   POST user/relation/friend               form user_cid, friend_cid, comment (FriendRelationApi.addFriend)
//            -> BaseEntity; the request is stored per pair (sent again: the new note replaces the old).
//   GET  user/im/getImSessionId             user_cid, another_user_cid, ride_id, route_id (IMServiceUtil)
//            -> GetImSidOrRideChatResp {data {sessionId}}: one session per two users and ride/route,
//            made at the first ask and answered again to either side; no another_user_cid: code 300.
//   GET  user/im/session/info               user_cid, session_id (FriendOrderChatActivity.ensurePeerInfo)
//            -> GetISessionInfoResp {data {otherCid, businessId}}: the other user, the ride (or route);
//            an unknown session or not the caller's: code 300.
//   GET  carpool/support/base/data/provinces (CityListLoader) -> CityEntity {list: ProvinceCityEntity}:
//            the cities of StubStore.OPEN_CITIES.
// App upgrade:
//   GET  publish/api/upgrade               os, app, version, commit, from (AppUpgradeUtils.fetchUpgradeInfo) ->
//            AppVersion {version, minversion, commit, download, description} of the release published by
//            publishRelease when it is newer than the version sent; otherwise no version and no download,
//            which the app reads as no upgrade. The download URL names this server (the APK is not served).
// Carpool safety scene:
//   GET  carpool/safety/scene/nightalone   user_cid, start_longitude, start_latitude, person_num, plan_start_time,
//            plan_end_time (CarpoolSceneNightAloneCase, sent with the place-order page's price: CarpoolPricePresenter,
//            CarpoolPlaceOrderHelper) -> NightSceneNightAloneResp {text}: NIGHT_ALONE_TEXT for one seat setting off
//            in NIGHT_HOURS (plan_start_time "yyyy-MM-dd HH:mm" or yyyyMMddHHmmss), else "". A time of neither form: code 300.
// Calling a ride for another passenger (代人叫车):
//   GET  carpool/book/passenger/phone/check  userCid, passengerPhone (plain or DES as mpno; CarpoolPhoneCheckCase from the
//            place-order page's RideVicariousCallDialog) -> BaseEntity; not a mobile number: code 300.
//   POST carpool/book/passenger/ride/phone   form user_cid, ride_id, phone (CarpoolAddPhoneCase: BaseOrderDetailFragment
//            .showAddHelpPhoneDialog, OpenRouterAdapter's VicariousCallListener) -> BaseEntity: the ride's
//            helpRidePassengerPhone (read back by the ride detail). Not the caller's ride (as passenger), cancelled, or
//            not a mobile number: code 300.
// The driver's collection of marked rides (carpooldriver/ride/mark...): see DriverCollections.
// The inter-city destination picker's hot cities (carpool/support/base/data/intercity/hotList): see DriverInterCity.
// The driver's cash coupons on a ride (carpoolpay/driver/coupon/list, .../bind) and the ride detail's coupon fields: see DriverCoupons.
// A signed-in account's phone change (user/phone/check, user/phonenum): see PhoneChanges. The driver info page's
// qualification (carpool/sustain/qualification/bid): see DriverQualification. The coupons a passenger may pick while
// paying a carpool ride (carpool/support/user/coupons) or a taxi ride (taxi/passenger/list/coupon): see PayCoupons.
// The car brand catalogue (user/driver/carInfo/carTypes): see CarCatalogue.
// The VIN a driver enters (user/driver/elec/save/vin), kept on his certified car: see DriverVins.
// Whether a driver's ride forces trip recording (carpool/safety/driver/open_voice/force/check) and the order chat's voice
// notice of unread messages (im/voicecall/unread): see OrderPageChecks. The V2 driver home's intercity ride list
// (carpool/list/v2/driver/nearby/inter, .../route/fuzzy) and usual-route ride list (carpool/list/v2/driver/route): see DriverInterCity. The annual-inspection notice of the
// driver home (user/driver/query/inspect, /user/driver/submit/inspect): see OrderPageChecks.
// The home's red dots, base config, passenger home info, supposed destinations, carpool service at a place, the driver
// home card's route check, the taps on suggested places and the patch report (user/base/reddots/info,
// carpool/base/system/homebase, carpool/base/passenger/home/info/new, carpool/sustain/passenger/data/supposePoint,
// carpool/support/passenger/near, carpool/support/driver/route/check, carpool/sustain/user/action,
// publish/api/upgrade_inc): see HomeAnswers.
// The 110 help records, the help status and the recording switch (active/security/help/record,
// carpool/support/user/helpStatus, carpool/sustain/safe/switch): see SafetyRecords. The car services page and the driver
// promotion texts (active/driver/page/car, user/driver/promote/copywriting): see DriverPages. The credit page's profile
// summary, the coupon tabs and the face check's sign info (user/profile/getUserProfileDetail, active/coupon/tab,
// recognition/common/query/verify/info): see ProfilePages.
// The V2 driver home's info, notice, coupon line and warning state, the rides near an unverified driver and the on-time
// feature (carpool/base/driver/home/info/new, .../notice, account/driver/indexDriverCouponInfo, carpool/base/driver/yellow/status,
// carpool/poi/driver/nearby/merge/list, user/base/bd/features): see DriverHomeInfo. The order pages' safety tips, ride survey
// and self-service list, a taxi driver's positions, the cancel reason pages' tip, the pick-up page's urge and its lite view's
// driver position (base/safetyCenter/icon/message, carpool/sustain/safety/tips, carpool/sustain/user/research/ride,
// carpool/ugc/user/self/list, taxi/passenger/ride/driverLoc, carpool/passengerquery/ride/cancel/tip,
// carpoolpassenger/sctx/lite/urge, carpool/passengerquery/sctx/lite): see RidePageAnswers.
// The welfare centre's lucky-money invite card (active/expandLuckyMoney): see LuckyMoneyInvites.
// Taxi orders (submit, status poll, cancel check, cancel, cancel reason, contact phone): see TaxiOrders.
// mpno is a phone number, either plain or as the app's callers send it through
// CryptoUtils.desEncrypt (DES/CBC, key and IV the first 8 characters of the key, Base64).
package com.belralor.booking.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    /** The keys the app's callers pass to CryptoUtils.desEncrypt for mpno. */
    static final String[] MPNO_KEYS = {"DES_KEY_PLACEHOLDER", "bShORr6y6EQ="};

    /** The user agreement in force (config default): version, page and effect time. */
    static final String AGREEMENT_VERSION = "1";
    static final String AGREEMENT_PAGE = "web-public-lawrules/";
    static final String AGREEMENT_EFFECT_TIME = "2024-01-01 00:00:00";
    /** The push SDKs answered by user/device/push/sdks, in the app's order of use. */
    static final String PUSH_SDKS = "UMENG";

    /** Not logged in, or the login has ended: NetClient.isTokenInvalid's code. */
    static final int CODE_NOT_LOGGED_IN = 401;
    /** Not a phone number: BindMobileFragment marks the phone field for this code. */
    static final int CODE_BAD_PHONE = 102;
    /** A password that is not the one set for the phone (or none set): LoginInputPsdNewFragment offers finding it. */
    static final int CODE_BAD_PASSWORD = 202;
    /** Wrong or used-up SMS code: a plain refusal, no code the login screens treat specially. */
    static final int CODE_BAD_SMS_CODE = 203;
    /** The night hours [from, to) of the night-alone safety scene, and its text (carpool/safety/scene/nightalone). */
    static final int[] NIGHT_HOURS = {22, 6};
    public static final String NIGHT_ALONE_TEXT = "夜间独自出行，建议开启行程分享";
    /** No such ride, or not in a state for the call (taken, cancelled, not the caller's). */
    static final int CODE_RIDE_UNAVAILABLE = 300;
    /** An unknown redeem code, or one the user already redeemed. */
    static final int CODE_BAD_COUPON_CODE = 300;
    /** No chat session for the call (no other user, unknown id, not the caller's). */
    static final int CODE_NO_SESSION = 300;
    /** A WeChat authorization code unknown or used up. */
    static final int CODE_BAD_WECHAT_CODE = 300;

    private final int requestedPort;
    private final StubStore store = new StubStore();
    private final WalletAccounts wallets = new WalletAccounts(line -> this.log.accept(line), (phone, code) -> store.checkCode(phone, code));
    private final DriverOrders driverOrders = new DriverOrders(store, wallets);
    private final PlatformServices platform = new PlatformServices(store);
    private final TaxiOrders taxiOrders = new TaxiOrders((phone, code) -> store.checkCode(phone, code));
    private final AdServing ads = new AdServing();
    private final LuckyMoneyInvites luckyMoney = new LuckyMoneyInvites();
    private final AdLayerServer adLayer = new AdLayerServer();
    private final DriverCoupons driverCoupons = new DriverCoupons(store);
    private final HelpAgeOrders helpAge = new HelpAgeOrders();
    private final ProfileServices profiles = new ProfileServices(store, wallets);
    /** The other areas of the backend, each answering its own paths (null for a path not its own), asked in order:
     *  the elderly-care orders before the taxi ones, whose paths they share. */
    private final Part[] parts = {helpAge::handle,
            taxiOrders::handle, driverOrders::handle,
            new MapWebService(store)::handle, ads::handle, new ImMessages(store, () -> this.imRelay)::handle, wallets::handle,
            new CarpoolChanges(store)::handle, new UniOrders(store)::handle, new PassengerWorkRoutes(new PassengerMatching(store)::handle)::handle,
            platform::handle, profiles::handle, new ChatServices(store)::handle,
            new HomeServices(store, wallets)::handle, new CarpoolPricing()::handle, new DriverCollections(store)::handle,
            adLayer::handle, new MultiOrderTasks(store)::handle, new UserBenefits(store)::handle,
            new ShopOrders()::handle, new CommonPayChannels()::handle, new DriverInterCity(store)::handle, driverCoupons::handle,
            new CarCatalogue()::handle, new AiRoutes()::handle,
            new DriverTripPage(store)::handle, new RadarInviteDrivers(store)::handle,
            new DriverTripRecords(store)::handle,
            new DriverVins(driverOrders)::handle,
            new PhoneChanges(store)::handle, new DriverQualification(driverOrders)::handle, new PayCoupons(store)::handle,
            new RecommendedPickupPoints()::handle, new PassengerHighwayPay(store)::handle, new NightPopClicks()::handle, luckyMoney::handle,
            new OrderPageChecks(store, driverOrders::handle)::handle, new HomeAnswers(store)::handle, new SafetyRecords()::handle,
            new DriverPages(driverOrders)::handle, new ProfilePages(store, wallets, driverOrders, profiles, helpAge::handle)::handle,
            new DriverHomeInfo(store, driverOrders)::handle, new RidePageAnswers(store, taxiOrders, () -> this.imRelay)::handle};
    private final ImRelay imRelay = new ImRelay(store).setTaxiPassengers(taxiOrders::passengersOf);
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private Consumer<String> log = line -> System.out.println(line);

    /** On a free port. */
    public StubServer() {
        this(0);
    }

    /** On the given port; 0 for a free one. */
    public StubServer(int port) {
        this.requestedPort = port;
    }

    /** Where the log lines (each request, each SMS code) go; System.out by default. */
    public StubServer setLog(Consumer<String> log) {
        this.log = log;
        return this;
    }

    /** Starts listening on 127.0.0.1 and returns the base URL, e.g. "http://127.0.0.1:8080/". */
    public synchronized String start() throws IOException {
        if (server != null) {
            return baseUrl;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        imRelay.setLog(line -> this.log.accept(line)).start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        imRelay.stop();
        executor.shutdownNow();
        server = null;
        executor = null;
        // The app's calls that this cut off end in their failure callbacks, which post to the main thread (a toast):
        // wait, up to 5 s, until OkHttp runs no call (its call threads are named "OkHttp <url>"), so that they land
        // before the caller's test ends, and not in the next test's start.
        long end = System.nanoTime() + 5_000_000_000L;
        while (System.nanoTime() - end < 0 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"))) {
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * An SMS from a phone arrived at the number (as the carrier delivers it): the text of an uplink
     * check (user/code/up) sent to its upload_phone makes its check_code the phone's login code.
     * False when it is not one.
     */
    public boolean receiveSms(String fromPhone, String toNumber, String text) {
        return store.receiveSms(fromPhone, toNumber, text);
    }

    /** WeChat's side: friendCid opens the lucky-money mini program cid shared and joins it (active/expandLuckyMoney). */
    public StubServer joinLuckyMoney(String cid, String friendCid) {
        luckyMoney.join(cid, friendCid);
        return this;
    }

    /** The platform's reviewers pass the driver's certification under review (user/driver/verify/submit); false when none is. */
    public boolean passDriverReview(String cid) {
        return driverOrders.passReview(cid);
    }

    /** WeChat's side: the authorization code WeChat hands the app (SendAuth.Resp) for the WeChat account openId. */
    public String weChatCode(String openId) {
        return store.weChatCode(openId);
    }

    /**
     * Starts the A/B experiment key (groups key:_test1 and key:_control) for the coming days: testPercent of the users
     * are diverted into _test1, the others into _control (rhea/incre/divert: PlatformServices).
     */
    public StubServer startExperiment(String key, int testPercent) {
        platform.startExperiment(key, testPercent);
        return this;
    }

    /** Publishes a release of the app as the latest: what publish/api/upgrade offers an older app. */
    public StubServer publishRelease(String version, String minVersion, String description) {
        store.publishRelease(version, minVersion, description);
        return this;
    }

    /**
     * The start-up slot goes to the ad layer: ad/cx/startup answers the layer's start-up page (AdServing), and the
     * layer's splash slot has an ad when layerFills, else the layer answers no fill (AdLayerServer). Default: the
     * app's own image page.
     */
    public StubServer startupFromAdLayer(boolean layerFills) {
        ads.setStartupFromAdLayer(true);
        adLayer.setSplashFill(layerFills);
        return this;
    }

    // ---- HTTP ----

    /** One request as the handlers see it. */
    static final class Call {
        String method;
        String path;
        Map<String, String> params = new LinkedHashMap<>();
        String token;

        String param(String name) {
            return StubServer.param(params, name);
        }
    }

    /** A request parameter, trimmed; "" when absent. */
    static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        Call call = null;
        try {
            call = readCall(exchange);
            byte[] media = platform.media(call.path);
            if (media != null) { // a media file: its bytes, not an envelope
                log.accept("[stub-server] " + exchange.getRequestMethod() + " /" + call.path + " -> 200 " + media.length + " bytes");
                exchange.getResponseHeaders().set("Content-Type", PlatformServices.MEDIA_TYPE);
                exchange.sendResponseHeaders(200, media.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(media);
                }
                return;
            }
            answer = route(call);
            if (answer == null) {
                status = 404;
                answer = fail(404, "not served by the backend stand-in: " + call.path);
            }
        } catch (MethodNotAllowed e) {
            status = 405;
            answer = fail(405, call.method + " not allowed on " + call.path);
        } catch (Exception e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        log.accept("[stub-server] " + exchange.getRequestMethod() + " /" + (call != null ? call.path : "")
                + " " + (call != null ? call.params : "{}") + " -> " + status + " code " + answer.get("code"));
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A multipart or octet-stream body (uploads, binary reports) as sent, for the area that reads it, on the thread
     *  answering the call; null for other calls, whose bodies are parameters. */
    static final ThreadLocal<byte[]> RAW_BODY = new ThreadLocal<>();

    private Call readCall(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod().toUpperCase();
        // "//account/bankInfo" and "/user/sendCode/" name the same paths as without the extra slashes.
        call.path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // a JSON-typed body that is no JSON object (the ad layer's encrypted requests and event batches: AdLayerServer)
        // is read by its area as sent
        boolean raw = type != null && (type.startsWith("multipart/") || type.startsWith("application/octet-stream")
                || type.contains("json") && !new String(body, StandardCharsets.UTF_8).trim().startsWith("{"));
        RAW_BODY.set(raw ? body : null);
        if (body.length > 0 && !raw) {
            String text = new String(body, StandardCharsets.UTF_8);
            if ((type != null && type.contains("json")) || text.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    call.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else {
                parseForm(text, call.params);
            }
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer")) {
            call.token = auth.substring("Bearer".length()).trim();
        }
        if (call.token == null || call.token.isEmpty()) {
            call.token = call.params.get("access_token");
        }
        return call;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static final class MethodNotAllowed extends RuntimeException {
    }

    /** An area of the backend: its answer for a call, null for a path that it does not serve. */
    interface Part {
        JsonObject handle(String path, String method, Map<String, String> params) throws Exception;
    }

    private static void allow(Call call, String... methods) {
        for (String m : methods) {
            if (m.equals(call.method)) {
                return;
            }
        }
        throw new MethodNotAllowed();
    }

    /** The answer for the call, null for a path not served. */
    private JsonObject route(Call call) throws Exception {
        switch (call.path) {
            case "appconfig/server/app/config":
                allow(call, "GET", "POST");
                return appConfig();
            case "app/uni/v2":
                allow(call, "GET", "POST");
                return hostLists();
            case "user/sendCode":
                allow(call, "POST");
                return sendCode(call);
            case "user/signin":
                allow(call, "POST");
                return signIn(call);
            case "user/checkCode":
                allow(call, "POST");
                return checkCode(call);
            case "user/password/reset":
                allow(call, "POST");
                return resetPassword(call);
            case "user/code/up":
                allow(call, "GET");
                return upCode(call);
            case "user/login/channel":
                allow(call, "GET");
                return loginChannel(call);
            case "user/base/info/base":
                allow(call, "GET");
                return userInfo(call);
            case "user/signout":
                allow(call, "POST");
                return signOut(call);
            case "user/base/agreement/checked":
                allow(call, "GET");
                return agreementChecked(call);
            case "user/base/agreement/save":
                allow(call, "POST");
                return agreementSave(call);
            case "user/device/push/sdks":
                allow(call, "GET");
                return pushSdks();
            case "user/wx/account/bind":
                allow(call, "POST", "PUT");
                return store.bindWeChat(call.token, store.useWeChatCode(call.param("code").isEmpty() ? call.param("wx_code") : call.param("code"))) ? ok()
                        : call.token == null || store.session(call.token) == null ? notLoggedIn()
                        : fail(CODE_BAD_WECHAT_CODE, "微信授权失败");
            case "user/wx/login":
                allow(call, "POST");
                return weChatLogin(call);
            case "carpool/support/driver/route":
                allow(call, "GET", "POST", "PUT", "DELETE");
                if ("PUT".equals(call.method)) {
                    return updateRoute(call);
                }
                if ("DELETE".equals(call.method)) {
                    return cancelRoute(call);
                }
                return "GET".equals(call.method) ? routeDetail(call) : publishRoute(call);
            case "carpool/book/passenger/new":
                allow(call, "POST");
                return placeRide(call);
            case "carpool/list/driver/nearby":
            case "carpool/list/v2/driver/nearby":
                allow(call, "GET");
                return nearbyRides(call);
            case "carpooldriver/ride/bid":
                allow(call, "PUT");
                return bid(call);
            case "carpool/book/passenger/ride/detail":
            case "carpool/book/driver/ride/detail":
                allow(call, "GET");
                return rideDetail(call);
            case "carpool/driverquery/ride/status/info":
                allow(call, "GET");
                return rideStatus(call);
            case "carpool/book/passenger/ride":
            case "carpool/book/passenger/intercity":
            case "carpool/book/driver/ride":
                if ("PUT".equals(call.method)) {
                    return fromParts(call); // the passenger's ride update (CarpoolChanges)
                }
                allow(call, "DELETE");
                return cancelRide(call);
            case "carpool/station/driver/status":
                allow(call, "POST");
                return stationRideStatus(call);
            case "carpool/station/driver/detail":
                allow(call, "GET");
                return stationRouteDetail(call);
            case "carpool/station/driver/ride/cancel":
                allow(call, "POST");
                return stationRideCancel(call);
            case "account/coupon/receive":
                allow(call, "POST");
                return redeemCoupon(call);
            case "account/passenger/coupons":
                allow(call, "GET");
                return coupons(call, 1);
            case "account/driver/coupons":
                allow(call, "GET");
                return coupons(call, 2);
            case "user/profile/creditPoint/page/info":
                allow(call, "GET");
                return creditScore(call);
            case "account/user/wallet":
                allow(call, "GET");
                return wallet(call);
            case "user/relation/friend":
                allow(call, "POST");
                return requestFriend(call);
            case "user/im/getImSessionId":
                allow(call, "GET");
                return imSessionId(call);
            case "user/im/session/info":
                allow(call, "GET");
                return imSessionInfo(call);
            case "carpool/support/base/data/provinces":
                allow(call, "GET");
                return openCities();
            case "carpool/book/passenger/phone/check":
                allow(call, "GET");
                return call.param("userCid").isEmpty() ? notLoggedIn()
                        : phoneOf(call.param("passengerPhone")) == null ? fail(CODE_RIDE_UNAVAILABLE, "手机号格式有误") : ok();
            case "carpool/book/passenger/ride/phone":
                allow(call, "POST");
                return addHelpPhone(call);
            case "carpool/safety/scene/nightalone":
                allow(call, "GET");
                return nightAlone(call);
            case "publish/api/upgrade":
                allow(call, "GET");
                return upgrade(call);
            default:
                return fromParts(call);
        }
    }

    /** The answer of the first area class serving the path, null when none does. */
    private JsonObject fromParts(Call call) throws Exception {
        for (Part part : parts) {
            JsonObject answer = part.handle(call.path, call.method, call.params);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    // ---- endpoints ----

    /** The dynamic config: defaults only, the tab config being the app's four tabs. */
    private JsonObject appConfig() throws Exception {
        JsonObject config = new JsonObject();
        config.addProperty("tabHomeConfig", gson.toJson(tabs(false)));
        config.addProperty("driverTabHomeConfig", gson.toJson(tabs(true)));
        config.addProperty("Pay_CalculateOrderChargeLimitRequest", 1);
        config.addProperty("IMServiceSwitch", 1);
        JsonObject taxiDetail = new JsonObject(); // the taxi order page's sections, waiting for payment: with its middle ad slot
        taxiDetail.addProperty("waitingPay", "titleInfo,payInfo,middleAd,driverInfo,questionInfo");
        config.add("TaxiDetail_OrderStatusSortedFuncList", taxiDetail);
        JsonObject answer = ok();
        answer.addProperty("confName", "stub-server");
        answer.add("configs", new JsonObject());
        answer.add("config", config);
        answer.add("text", new JsonObject());
        answer.add("image", new JsonObject());
        answer.add("url", new JsonObject());
        answer.add("harleyT", harleyT());
        answer.addProperty("confSign", sha1(gson.toJson(answer)));
        return answer;
    }

    /** The events the app forwards to Harley tracking (harley/tracking; AdTrackUtil.sendHarleyEvent): the A/B groups a user is
     *  shown (RheaABEvent {expGroupId}), which the experiments are measured by; status 1 (sent), nothing deleted. */
    private static JsonObject harleyT() {
        JsonObject harley = new JsonObject();
        com.google.gson.JsonArray fromPluto = new com.google.gson.JsonArray();
        fromPluto.add("RheaABEvent");
        harley.add("from_pluto", fromPluto);
        JsonObject rhea = new JsonObject();
        rhea.addProperty("status", 1);
        harley.add("RheaABEvent", rhea);
        return harley;
    }

    /**
     * The tabs in TabConfigManager's own order and names: passenger (driver first for the driver
     * app), driver, message, profile. No icon URLs: this server has no images.
     */
    private static JsonArray tabs(boolean driverFirst) {
        JsonArray tabs = new JsonArray();
        tabs.add(tab(driverFirst ? "driver" : "passenger", "首页", driverFirst ? "/driver/home" : "/passenger/home", 0));
        tabs.add(tab(driverFirst ? "passenger" : "driver", driverFirst ? "顺风乘客" : "顺风车主", driverFirst ? "/passenger/home" : "/driver/home", 1));
        tabs.add(tab("message", "消息", "/dynamic/thresh_fragment_home", 2));
        tabs.add(tab("profile", "我的", "/dynamic/thresh_fragment_home", 3));
        return tabs;
    }

    private static JsonObject tab(String tabId, String title, String routePath, int index) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tabId", tabId);
        tab.addProperty("title", title);
        tab.addProperty("routePath", routePath);
        tab.addProperty("index", index);
        return tab;
    }

    /** Every server line list names this server. */
    private JsonObject hostLists() {
        JsonObject answer = ok();
        for (String key : new String[]{"restfulIPList", "h5IPList", "plutoIPList", "cloudfsIPList", "harleyTIPList"}) {
            JsonArray hosts = new JsonArray();
            hosts.add(baseUrl);
            answer.add(key, hosts);
        }
        JsonArray imHosts = new JsonArray();
        imHosts.add(imRelay.getAddress());
        answer.add("imIPList", imHosts);
        answer.add("accessPoints", new JsonArray());
        return answer;
    }

    private JsonObject sendCode(Call call) {
        String phone = phoneOf(call.param("mpno"));
        if (phone == null) {
            return fail(CODE_BAD_PHONE, "请输入正确的手机号");
        }
        String code = store.sendCode(phone);
        log.accept("[stub-server] SMS code for " + phone + ": " + code + " (type " + call.param("type") + ", actid " + call.param("actid") + ")");
        return ok();
    }

    private JsonObject signIn(Call call) {
        String phone = phoneOf(call.param("mpno"));
        if (phone == null) {
            return fail(CODE_BAD_PHONE, "请输入正确的手机号");
        }
        boolean byPassword = call.params.containsKey("password") && !call.params.containsKey("code");
        StubStore.Session session = byPassword ? store.loginWithPassword(phone, call.params.get("password"))
                : store.login(phone, call.param("code"), AGREEMENT_VERSION);
        if (session == null) {
            return byPassword ? fail(CODE_BAD_PASSWORD, "账号密码不匹配") : fail(CODE_BAD_SMS_CODE, "验证码错误，请重新输入");
        }
        JsonObject answer = ok();
        answer.add("userinfo", userJson(session));
        answer.addProperty("ticket", session.ticket);
        answer.addProperty("newly", session.newUser ? 1 : 0);
        answer.addProperty("needRecognition", 0);
        return answer;
    }

    private JsonObject checkCode(Call call) {
        String phone = phoneOf(call.param("mpno"));
        if (phone == null) {
            return fail(CODE_BAD_PHONE, "请输入正确的手机号");
        }
        return store.checkCode(phone, call.param("code")) ? ok() : fail(CODE_BAD_SMS_CODE, "验证码错误，请重新输入");
    }

    private JsonObject resetPassword(Call call) {
        String phone = phoneOf(call.param("mpno"));
        if (phone == null) {
            return fail(CODE_BAD_PHONE, "请输入正确的手机号");
        }
        String password = call.params.getOrDefault("password", "");
        if (password.isEmpty()) {
            return fail(CODE_BAD_PASSWORD, "请输入密码");
        }
        return store.resetPassword(phone, call.param("code"), password, AGREEMENT_VERSION) ? ok()
                : fail(CODE_BAD_SMS_CODE, "验证码错误，请重新输入");
    }

    /** An uplink check: the code, the number to send it to and the text to send. */
    private JsonObject upCode(Call call) {
        String phone = phoneOf(call.param("mpno"));
        if (phone == null) {
            return fail(CODE_BAD_PHONE, "请输入正确的手机号");
        }
        String code = store.upCode(phone);
        log.accept("[stub-server] uplink check for " + phone + ": send " + StubStore.upMessage(code) + " to " + StubStore.UPLINK_NUMBER);
        JsonObject answer = ok();
        answer.addProperty("check_code", code);
        answer.addProperty("upload_phone", StubStore.UPLINK_NUMBER);
        answer.addProperty("sms_message", StubStore.upMessage(code));
        return answer;
    }

    /** channelEnable 1 (offered) for carrier one-key login, channel_type 2; 2 (not offered) for any other. */
    private JsonObject loginChannel(Call call) {
        JsonObject answer = ok();
        answer.addProperty("channelEnable", "2".equals(call.param("channel_type")) ? 1 : 2);
        return answer;
    }

    private JsonObject userInfo(Call call) {
        StubStore.Session session = store.session(call.token);
        if (session == null) {
            return notLoggedIn();
        }
        JsonObject answer = ok();
        answer.add("userinfo", userJson(session));
        return answer;
    }

    /** A WeChat login: the code's account bound to a user opens a session; an account bound to none asks for a phone. */
    private JsonObject weChatLogin(Call call) {
        String openId = store.useWeChatCode(call.param("code"));
        if (openId == null) {
            return fail(CODE_BAD_WECHAT_CODE, "微信授权失败");
        }
        StubStore.Session session = store.loginWithWeChat(openId);
        JsonObject answer = ok();
        answer.addProperty("need_bind_phone", session == null ? 1 : 0);
        answer.addProperty("wx_id", openId);
        answer.addProperty("wx_nickname", "");
        answer.addProperty("wx_logo", "");
        if (session != null) {
            answer.add("userinfo", userJson(session));
            answer.addProperty("ticket", session.ticket);
        }
        return answer;
    }

    private JsonObject signOut(Call call) {
        return store.logout(call.token) ? ok() : notLoggedIn();
    }

    /**
     * check_status: for "agreement_update" 1 when the user agreed to the version in force, 2 when
     * an update is to be shown; for other business types (the "tcjj_auth" authorisation) 1 when
     * agreed, 0 when not.
     */
    private JsonObject agreementChecked(Call call) {
        StubStore.Session session = store.session(call.token);
        if (session == null) {
            return notLoggedIn();
        }
        String type = call.param("business_type");
        String agreed = store.consent(session.user.cid, type);
        JsonObject answer = ok();
        if ("agreement_update".equals(type)) {
            answer.addProperty("check_status", AGREEMENT_VERSION.equals(agreed) ? 1 : 2);
        } else {
            answer.addProperty("check_status", agreed != null ? 1 : 0);
        }
        JsonObject info = new JsonObject();
        info.addProperty("version", AGREEMENT_VERSION);
        info.addProperty("url", baseUrl + AGREEMENT_PAGE);
        info.addProperty("effect_time", AGREEMENT_EFFECT_TIME);
        answer.add("agreement_info", info);
        return answer;
    }

    /** Records the user's agreement (to agreement_info's version, else the one in force), or its revocation. */
    private JsonObject agreementSave(Call call) {
        StubStore.Session session = store.session(call.token);
        if (session == null) {
            return notLoggedIn();
        }
        String type = call.param("business_type");
        if ("true".equals(call.param("revoke"))) {
            store.revokeConsent(session.user.cid, type);
            return ok();
        }
        String version = AGREEMENT_VERSION;
        String info = call.param("agreement_info");
        if (info.startsWith("{")) {
            JsonObject json = JsonParser.parseString(info).getAsJsonObject();
            if (json.has("version") && !json.get("version").isJsonNull()) {
                version = json.get("version").getAsString();
            }
        }
        store.saveConsent(session.user.cid, type, version);
        return ok();
    }

    private JsonObject publishRoute(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        JsonObject answer = ok();
        answer.addProperty("route_id", store.publishRoute(cid, call.params).id);
        return answer;
    }

    /** The driver's change of a published trip: the fields sent (time, seats, points) replace the trip's. */
    private JsonObject updateRoute(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        StubStore.Route route = store.route(call.param("route_id"));
        if (route == null || !cid.equals(route.driverCid)) {
            return fail(CODE_RIDE_UNAVAILABLE, "路线不存在");
        }
        route.fields.putAll(call.params);
        return ok();
    }

    /** The driver's cancel of a published trip (CancelRouteCase): the trip is gone; another's or an unknown one is refused. */
    private JsonObject cancelRoute(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        if (!store.cancelRoute(cid, call.param("route_id"))) {
            return fail(CODE_RIDE_UNAVAILABLE, "路线不存在");
        }
        return ok();
    }

    /** CarpoolRouteInfoResp: the published trip as RouteEntity {route_info: BasicRouteEntity, driver_user_info}. */
    private JsonObject routeDetail(Call call) {
        StubStore.Route route = store.route(call.param("route_id"));
        if (route == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "路线不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", route.id);
        info.addProperty("plan_start_time", route.fields.get("plan_start_time"));
        number(info, "seats_count", route.fields.get("seats_count"));
        number(info, "has_sameway_friends", route.fields.getOrDefault("has_sameway_friends", "0"));
        number(info, "route_type", route.fields.get("route_type"));
        number(info, "push_status", route.fields.getOrDefault("push_status", "0"));
        info.add("start_point", UniOrders.point(route.fields, "start_"));
        info.add("end_point", UniOrders.point(route.fields, "end_"));
        JsonObject entity = new JsonObject();
        entity.add("route_info", info);
        entity.add("driver_user_info", user(route.driverCid));
        JsonObject answer = ok();
        answer.add("info", entity);
        return answer;
    }

    private JsonObject placeRide(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        JsonObject answer = ok();
        answer.add("ride", rideJson(store.placeRide(cid, call.params)));
        return answer;
    }

    /** One page (page from 1, page_size, 20 when not sent) of the rides a driver can take. */
    private JsonObject nearbyRides(Call call) {
        List<StubStore.Ride> rides = store.newRides(call.param("user_cid"));
        int size = call.param("page_size").matches("\\d+") ? Math.max(1, Integer.parseInt(call.param("page_size"))) : 20;
        int page = call.param("page").matches("\\d+") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rides.size(), page * size); i++) {
            list.add(rideJson(rides.get(i)));
        }
        JsonObject answer = ok();
        answer.add("list", list);
        answer.addProperty("total_count", rides.size());
        return answer;
    }

    private JsonObject bid(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        StubStore.Ride ride = store.bid(cid, call.param("ride_id"));
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "该订单已被接走或已取消");
        }
        JsonObject answer = ok();
        answer.add("ride", rideJson(ride));
        return answer;
    }

    private JsonObject rideDetail(Call call) {
        StubStore.Ride ride = store.ride(call.param("ride_id"));
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject answer = ok();
        answer.add("ride", rideJson(ride));
        driverCoupons.describe(answer.getAsJsonObject("ride"), ride, call.param("user_cid"));
        if (ride.driverCid != null) { // a ride of a pack its driver took (DriverOrders' to-do list): the shared trip
            for (JsonElement item : driverOrders.handle("carpool/his/driver/ride/list/todo", "GET", Map.of("user_cid", ride.driverCid)).getAsJsonArray("list")) {
                JsonArray pack = new JsonArray(); // the pack's rides still taken, in its order
                pack.add(item.getAsJsonObject().get("business_id"));
                if (item.getAsJsonObject().has("other_ride")) {
                    item.getAsJsonObject().getAsJsonArray("other_ride").forEach(other -> pack.add(other.getAsJsonObject().get("business_id")));
                }
                if (pack.size() > 1 && pack.contains(new com.google.gson.JsonPrimitive(ride.id))) {
                    multiRide(answer.getAsJsonObject("ride"), pack);
                }
            }
        }
        return answer;
    }

    /** RideEntity's shared-trip fields (DRefreshDetailMiddleware.isJoinableMultiRide, DMultiMapFragment): joinable, multi_ride
     *  {ride_id1..3} and multi_track_info: the pick-ups (action 1) in the pack's order, then the drop-offs (action 2, RideEntity.getMulti_track_info keeps actions 1 and 2) in the same order. */
    private static void multiRide(JsonObject ride, JsonArray pack) {
        JsonObject ids = new JsonObject();
        JsonArray tracks = new JsonArray();
        for (int action = 1; action <= 2; action++) {
            for (int i = 0; i < pack.size(); i++) {
                ids.add("ride_id" + (i + 1), pack.get(i));
                JsonObject track = new JsonObject();
                track.add("ride_id", pack.get(i));
                track.addProperty("action", action);
                tracks.add(track);
            }
        }
        ride.addProperty("joinable", 1);
        ride.add("multi_ride", ids);
        ride.add("multi_track_info", tracks);
    }

    /** DriverStatusInfoEntity: both sides' statuses of the ride and its driver (RideNavigationHelper). */
    private JsonObject rideStatus(Call call) {
        StubStore.Ride ride = store.ride(call.param("ride_id"));
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject answer = ok();
        answer.addProperty("driverStatus", ride.driverStatus);
        answer.addProperty("passengerStatus", ride.passengerStatus);
        answer.addProperty("driverCid", ride.driverCid == null ? "" : ride.driverCid);
        return answer;
    }

    private JsonObject cancelRide(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        return store.cancel(cid, call.param("ride_id")) != null ? ok() : fail(CODE_RIDE_UNAVAILABLE, "订单无法取消");
    }

    private JsonObject stationRideStatus(Call call) {
        String rideId = call.param("station_ride_id");
        if (rideId.isEmpty() || !call.param("status").matches("-?\\d+")) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        store.setStationRideStatus(call.param("station_route_id"), rideId, Integer.parseInt(call.param("status")));
        return ok();
    }

    /** The cancel of a station ride (StationCancelOrderCase): the ride leaves its route; an unknown one is refused. */
    private JsonObject stationRideCancel(Call call) {
        if (call.param("user_cid").isEmpty()) {
            return notLoggedIn();
        }
        return store.cancelStationRide(call.param("station_ride_id")) ? ok() : fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
    }

    /** DriverStationRideDetailResp: the route (status 20, published) and its rides at their last status. */
    private JsonObject stationRouteDetail(Call call) {
        String routeId = call.param("station_route_id");
        Map<String, Integer> rides = store.stationRides(routeId);
        if (rides == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject route = new JsonObject();
        number(route, "id", routeId);
        route.addProperty("status", 20);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> ride : rides.entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("station_ride_id", ride.getKey());
            json.addProperty("status", ride.getValue());
            json.addProperty("mainRide", true);
            list.add(json);
        }
        JsonObject answer = ok();
        answer.add("driver_station_route", route);
        answer.add("passenger_rides", list);
        return answer;
    }

    private JsonObject redeemCoupon(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        int role = "2".equals(call.param("owner_role")) ? 2 : 1;
        StubStore.Coupon coupon = store.redeem(cid, call.param("coupon_code"), role);
        if (coupon == null) {
            return fail(CODE_BAD_COUPON_CODE, "兑换码无效或已兑换");
        }
        JsonObject answer = ok();
        answer.add("info", couponJson(coupon));
        return answer;
    }

    /** One page (page from 1, page_size, 20 when not sent) of the user's coupons as passenger (1) or driver (2). */
    private JsonObject coupons(Call call, int ownerRole) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        List<StubStore.Coupon> coupons = store.coupons(cid, ownerRole);
        int size = call.param("page_size").matches("\\d+") ? Math.max(1, Integer.parseInt(call.param("page_size"))) : 20;
        int page = call.param("page").matches("\\d+") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(coupons.size(), page * size); i++) {
            list.add(couponJson(coupons.get(i)));
        }
        JsonObject answer = ok();
        answer.add("list", list);
        answer.addProperty("total_count", coupons.size());
        return answer;
    }

    private JsonObject creditScore(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        StubStore.Credit credit = store.credit(cid);
        JsonObject answer = ok();
        answer.addProperty("credit_point", credit.point);
        answer.addProperty("credit_point_date", credit.date);
        return answer;
    }

    /** The wallet: the balances are WalletAccounts' (fillWallet); the coupon counts are the user's. */
    private JsonObject wallet(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"total_balance", "passenger_withdraw_balance", "passenger_not_withdraw_balance",
                "passenger_able_withdraw_balance", "driver_balance", "driver_able_withdraw_balance"}) {
            info.addProperty(key, 0);
        }
        info.addProperty("coupon_count", store.coupons(cid, 1).size());
        info.addProperty("driver_coupon_count", store.coupons(cid, 2).size());
        JsonObject answer = ok();
        answer.add("user_wallet_info", info);
        wallets.fillWallet(cid, answer);
        return answer;
    }

    private JsonObject requestFriend(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        store.requestFriend(cid, call.param("friend_cid"), call.params.getOrDefault("comment", ""));
        return ok();
    }

    private JsonObject imSessionId(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        if (call.param("another_user_cid").isEmpty()) {
            return fail(CODE_NO_SESSION, "创建会话失败");
        }
        StubStore.ImSession session = store.imSession(cid, call.param("another_user_cid"), call.param("ride_id"), call.param("route_id"));
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", session.id);
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject imSessionInfo(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        StubStore.ImSession session = store.imSession(call.param("session_id"));
        if (session == null || !(cid.equals(session.cid) || cid.equals(session.otherCid))) {
            return fail(CODE_NO_SESSION, "会话不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("otherCid", cid.equals(session.cid) ? session.otherCid : session.cid);
        data.addProperty("businessId", session.rideId.isEmpty() ? session.routeId : session.rideId);
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject openCities() {
        String[] keys = {"id", "province_name", "province_ename", "city_name", "city_ename", "baidu_city_id", "hot",
                "is_booking_open", "is_taxi_open"};
        JsonArray list = new JsonArray();
        for (Object[] city : StubStore.OPEN_CITIES) {
            JsonObject json = new JsonObject();
            for (int i = 0; i < keys.length; i++) {
                if (city[i] instanceof Number) {
                    json.addProperty(keys[i], (Number) city[i]);
                } else {
                    json.addProperty(keys[i], (String) city[i]);
                }
            }
            list.add(json);
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    /** The push SDKs the app may register, first the one it uses. */
    private JsonObject pushSdks() {
        JsonObject answer = ok();
        answer.addProperty("push_sdks", PUSH_SDKS);
        return answer;
    }

    /** The passenger names the phone of the one who rides (a ride called for another): kept as helpRidePassengerPhone. */
    private JsonObject addHelpPhone(Call call) {
        String cid = call.param("user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        String phone = phoneOf(call.param("phone"));
        synchronized (store) {
            StubStore.Ride ride = store.ride(call.param("ride_id"));
            if (ride == null || !cid.equals(ride.passengerCid) || "cancelled".equals(ride.status)) {
                return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
            }
            if (phone == null) {
                return fail(CODE_RIDE_UNAVAILABLE, "手机号格式有误");
            }
            ride.fields.put("helpRidePassengerPhone", phone);
        }
        return ok();
    }

    /** The night-alone scene: its text for one seat setting off in the night hours, "" otherwise. */
    private JsonObject nightAlone(Call call) {
        if (call.param("user_cid").isEmpty()) {
            return notLoggedIn();
        }
        String time = call.param("plan_start_time").replaceAll("\\D", "");
        if (!time.matches("\\d{12}(\\d{2})?")) {
            return fail(CODE_RIDE_UNAVAILABLE, "出发时间有误");
        }
        int hour = Integer.parseInt(time.substring(8, 10));
        boolean night = hour >= NIGHT_HOURS[0] || hour < NIGHT_HOURS[1];
        JsonObject answer = ok();
        answer.addProperty("text", night && "1".equals(call.param("person_num")) ? NIGHT_ALONE_TEXT : "");
        return answer;
    }

    /** The latest release when it is newer than the asking app's version; an answer without a version when not. */
    private JsonObject upgrade(Call call) {
        StubStore.Release release = store.release();
        JsonObject answer = ok();
        if (release == null || compareVersions(release.version, call.param("version")) <= 0) {
            return answer;
        }
        answer.addProperty("version", release.version);
        answer.addProperty("minversion", release.minVersion);
        answer.addProperty("commit", release.commit);
        answer.addProperty("download", baseUrl + "publish/apk/" + release.version + ".apk");
        answer.addProperty("description", release.description);
        return answer;
    }

    // ---- helpers ----

    /** Compares dotted version numbers part by part (missing or non-numeric parts count 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0,
                    i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** UserCouponEntity's fields (and its CouponSetEntity's), under their JSON names; the times compact, as the coupon pages parse them (yyyyMMddHHmmss). */
    static JsonObject couponJson(StubStore.Coupon coupon) {
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
        JsonObject set = new JsonObject();
        set.addProperty("id", coupon.set.id);
        set.addProperty("title", coupon.set.title);
        set.addProperty("coupon_type", coupon.set.couponType);
        set.addProperty("type", coupon.set.type);
        set.addProperty("discount", coupon.set.discount);
        set.addProperty("general_code", coupon.set.code);
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(coupon.id));
        json.addProperty("cid", coupon.cid);
        json.addProperty("code", coupon.set.code);
        json.addProperty("coupon_id", coupon.set.id);
        json.add("coupon_set_info", set);
        if (coupon.set.couponType == 1) {
            json.addProperty("price", coupon.set.discount);
        }
        json.addProperty("create_time", coupon.createTime);
        json.addProperty("valid_begin_time", time.format(coupon.validBegin));
        json.addProperty("expire_time", time.format(coupon.expire));
        json.addProperty("valid_time_desc", day.format(coupon.validBegin) + "-" + day.format(coupon.expire));
        json.addProperty("enable", 1);
        return json;
    }

    /** RideEntity's (and the list's RideItemInfoEntity's) fields, under their JSON names. */
    static JsonObject rideJson(StubStore.Ride ride) { // also DriverCollections
        JsonObject json = new JsonObject();
        json.addProperty("id", ride.id);
        json.addProperty("initiator_user_cid", ride.passengerCid);
        json.addProperty("status", ride.status);
        json.addProperty("passenger_status", ride.passengerStatus);
        json.addProperty("driver_status", ride.driverStatus);
        json.addProperty("create_time", ride.createTime);
        json.addProperty("reply_time", ride.replyTime);
        json.addProperty("cancel_time", ride.cancelTime);
        json.addProperty("candidate_ride_line_id", ""); // in no candidate (multi-ride) line: those are not kept here
        json.addProperty("plan_start_time", compactTime(ride.fields.get("plan_start_time")));
        json.addProperty("initiator_comment", ride.fields.get("initiator_comment"));
        json.addProperty("helpRidePassengerPhone", ride.fields.get("helpRidePassengerPhone")); // carpool/book/passenger/ride/phone
        json.addProperty("origin_initiator_comment", ride.fields.getOrDefault("initiator_comment", ""));
        json.addProperty("ride_sub_type", ride.fields.getOrDefault("ride_sub_type", "")); // as CarpoolChanges' pay info
        json.addProperty("sub_title", ""); // the order page's line under its title (RideTitleView hides it when empty)
        number(json, "price", ride.fields.get("price"));
        number(json, "suggest_price", ride.fields.getOrDefault("suggest_price", ride.fields.get("price")));
        number(json, "person_num", ride.fields.get("person_num"));
        number(json, "type", ride.fields.get("ride_type"));
        json.addProperty("driver_free_money", ride.fields.get("driver_free_money")); // DriverOrders: the driver's waiver, fen
        json.addProperty("high_way_price", ride.fields.get("high_way_price")); // DriverOrders: the highway fee asked, fen
        number(json, "pay_highway_status", ride.fields.getOrDefault("pay_highway_status", "0"));
        number(json, "sctx_sdk", ride.fields.getOrDefault("sctx_sdk", "0")); // MapWebService: the same-screen SDK the driver turned on
        json.add("from_poi", UniOrders.point(ride.fields, "start_"));
        json.add("to_poi", UniOrders.point(ride.fields, "end_"));
        JsonObject passenger = user(ride.passengerCid);
        if (ride.passengerPhone != null && ride.passengerPhone.length() == 11) { // masked as shown: the driver's pages name him by its last four
            passenger.addProperty("phone", ride.passengerPhone.substring(0, 3) + "****" + ride.passengerPhone.substring(7));
        }
        json.add("passenger_user_info", passenger);
        if (ride.insuranceNo != null) { // the free insurance of the boarding (CarpoolChanges): the order pages' insurance row
            json.addProperty("insurance_no", ride.insuranceNo);
            JsonObject insurance = new JsonObject(); // InsuranceOrderEntity
            insurance.addProperty("order_id", ride.id);
            insurance.addProperty("user_cid", ride.passengerCid);
            insurance.addProperty("policy_holder", passenger.has("phone") ? passenger.get("phone").getAsString() : ride.passengerCid);
            insurance.addProperty("title", "行程保险");
            insurance.addProperty("status", ride.passengerStatus >= CarpoolChanges.PASSENGER_ARRIVED ? "已完成" : "保障中");
            JsonArray insurances = new JsonArray();
            insurances.add(insurance);
            json.add("insurance_order_list", insurances);
        }
        JsonArray tracks = new JsonArray(); // the ride's own stops, pick-up (action 1) then drop-off (2), as a single ride's driver reads them
        for (String[] stop : new String[][]{{"1", "start_"}, {"2", "end_"}}) {
            JsonObject track = new JsonObject();
            track.addProperty("ride_id", ride.id);
            track.addProperty("action", Integer.parseInt(stop[0]));
            track.add("driver_route_line_poi", UniOrders.point(ride.fields, stop[1]));
            tracks.add(track);
        }
        json.add("multi_track_info", tracks);
        if (ride.driverCid != null) {
            json.add("driver_user_info", user(ride.driverCid));
            if (json.has("price")) { // what the driver receives, in yuan: the fare less the driver's waiver (fen); no commission is kept here
                BigDecimal waived = json.get("driver_free_money") == null || json.get("driver_free_money").isJsonNull()
                        ? BigDecimal.ZERO : new BigDecimal(json.get("driver_free_money").getAsString()).movePointLeft(2);
                json.addProperty("driver_received_price", json.get("price").getAsBigDecimal().subtract(waived));
            }
        }
        return json;
    }

    private static JsonObject user(String cid) {
        JsonObject json = new JsonObject();
        json.addProperty("cid", cid);
        json.addProperty("logourl", ""); // no avatar uploaded here
        json.addProperty("credit_points", StubStore.START_CREDIT_POINT); // no score changes here (user/profile/creditPoint)
        return json;
    }

    /** A time as the app reads a ride's (yyyyMMddHHmmss, DateUtils2.DATE_TIME_PATTERN): the digits of the time sent
     *  ("2026-12-16 08:00", 202612170930, ...), padded with zeros; one without digits (or none) as it is. */
    static String compactTime(String time) {
        String digits = time == null ? "" : time.replaceAll("\\D", "");
        return digits.isEmpty() ? time : (digits + "00000000000000").substring(0, Math.max(14, digits.length()));
    }

    /** The field as a number when the text is one; left out otherwise. */
    static void number(JsonObject json, String name, String text) {
        try {
            json.addProperty(name, new BigDecimal(text.trim()));
        } catch (RuntimeException e) {
            // not sent, or not a number
        }
    }


    /** V3UserInfoEntity's fields, under its JSON names. */
    private JsonObject userJson(StubStore.Session session) {
        StubStore.User user = session.user;
        JsonObject json = new JsonObject();
        json.addProperty("cid", user.cid);
        json.addProperty("phone", user.phone);
        json.addProperty("token", session.token);
        json.addProperty("regtime", user.regtime);
        json.addProperty("latestlogintime", user.latestlogintime);
        json.addProperty("newUser", session.newUser);
        json.addProperty("role", user.role);
        json.addProperty("currentrole", user.currentrole);
        json.add("driverinfo", driverOrders.profileDriverInfo(user.cid)); // the driver certification's state, none: null
        return json;
    }

    static JsonObject ok() {
        JsonObject json = new JsonObject();
        json.addProperty("code", 0);
        json.addProperty("message", "");
        return json;
    }

    static JsonObject fail(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        return json;
    }

    static JsonObject notLoggedIn() {
        return fail(CODE_NOT_LOGGED_IN, "请登录后进行相关操作");
    }

    /** The 11-digit mobile number in mpno, plain or DES-encrypted as the app sends it; null when neither. */
    static String phoneOf(String mpno) {
        if (mpno.matches("1\\d{10}")) {
            return mpno;
        }
        for (String key : MPNO_KEYS) {
            try {
                String phone = desDecrypt(mpno, key);
                if (phone.matches("1\\d{10}")) {
                    return phone;
                }
            } catch (Exception e) {
                // not this key
            }
        }
        return null;
    }

    /** Text as CryptoUtils.desEncrypt sends it (DES/CBC, key and IV the key's first 8 characters, Base64), decrypted. */
    static String desDecrypt(String text, String key) throws Exception {
        byte[] k = key.substring(0, 8).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String sha1(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
