// Stands in for the profile side of the app's backend that WalletAccounts does not hold: the user's
// black list (filled from another user's card), reports of users, the emergency medical card and the
// safety center's state of it, the user's common switches (push, ads, marketing SMS, auto group chat),
// the ratings users give each other after a carpool ride, the third-party authorizations (privacy settings)
// and a ride's safety scene (the checks of the ride's safety dialog),
// on its own in-memory store; the rides
// are StubServer's StubStore's and the balances WalletAccounts' (new ProfileServices(store, wallets)). StubServer hands it every path that it
// does not serve itself (handle returns null for a path not served here). JDK and Gson only. The
// caller is the user_cid the app sends (userCid on the weimobpayment paths; none: 401).
//
// Catalogues: PEOPLE, the other users the app can meet here (cid, nick name); REPORT_REASONS, the
// reasons a user can be reported for; SWITCHES, the common switches by switch_type; GOOD_TAGS and
// BAD_TAGS, the rating tags (tagId, text); MEDALS, the common medals (id, name, rides needed); AVATARS, the
// preset avatars (logourl, bigLogourl).
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   PUT  user/relation/blackList       form user_cid, black_user_cid, business_type, business_id?
//        (ThreshHalfDialogActivity.doBlockUser, PersonalHomeActivity.addToBlackList, TaxiEvaluateActivity) -> BaseEntity:
//        the user is on the caller's black list, newest first; no one, oneself or one listed already: 300.
//   GET  user/relation/blackList       user_cid, page (from 1), page_size (BlackListVM.loadBlackList) ->
//        BlackListEntity {blackList: [BlackUserInfoEntity {user_cid, nick_name, image_url, black_time
//        yyyy-MM-dd HH:mm:ss, business_type}]}: that page of the list.
//   DELETE user/relation/blackList     query user_cid, black_user_cids (comma-separated; BlackListVM) ->
//        BaseEntity: they are off the list; a cid not on it: 300 (nothing removed).
//   GET  carpool/support/base/feedback/ride/option  user_cid (ThreshHalfDialogActivity.showReportDialog,
//        CarpoolListComplainDialog.fetchFeedbackOptions) -> getRideFeedbackOption {options: REPORT_REASONS}.
//   POST carpool/support/user/feedback/ride  form user_cid, target_user_cid, title_content, ride_id?, role?,
//        feedback_type? (CarpoolListComplainDialog.submitFeedback) -> BaseEntity: the report is kept;
//        no target, oneself, or a reason not in REPORT_REASONS: 300.
//   GET  user/profile/emergency/card   user_cid (MedicalActivity.loadEmergencyCard) -> MedicalEntity
//        {emergency_card_entity {blood_type, allergic_history, medical_status_records, height, weight}}
//        as last saved; none saved: no emergency_card_entity.
//   PUT  user/profile/emergency/card   form user_cid and the five fields (MedicalActivity.postMedicalInfo:
//        the whole card each time) -> BaseEntity: the card is replaced (a field not sent is empty).
//   GET  user/profile/passenger/safetyCenter/status, user/profile/driver/safetyCenter/status  user_cid
//        (SecurityCenterActivity.loadSecurityStatus) -> SecurityCenterPsgStatus {emergency_card_enable 1
//        when the card has any field filled}. The other items (real name, contacts, auto share) are
//        kept by WalletAccounts and HelpAgeOrders and not answered here (0).
//   GET  user/base/common/switch       user_cid, switch_type (0: all; NotificationActivity, PushSettingActivity,
//        TravelPreferenceActivity) -> PushSwitchEntity {switch_List {ad_switch, advert_switch, mkt_sms_switch,
//        auto_group_chat_switch}} for 0, else {switch_status} of that type; 0 is on, 1 off; a switch never
//        set is on. Type 1 is the driver's eco mode (GetUserSwitchParam, GetEcoModeTask, DriverHomePageViewModel
//        .switchEcoMode): 1 on, 2 off, 0 never set. An unknown type: 300.
//   POST user/base/common/switch/update  form user_cid, switch_type, switch_status 0|1 (eco mode 1: 1|2) ->
//        BaseEntity {message}: kept; an unknown type or status: 300.
//   GET  carpool/support/base/review/tags  user_cid, evaluate 1 good | 2 bad, role, target_user_cid
//        (CarpoolEvaluateVM.loadReviewTags) -> GetUserReviewTags {tags: [{tagId, content, tag_type}]}.
//   POST carpool/support/base/review   form user_cid, ride_id, evaluate 1 | 2 | 3 (so-so, no tags), tags (ids,
//        comma-separated), custom_evaluation (CarpoolEvaluateVM.submitEvaluation, DOrderBaseViewModel,
//        POrderCompleteNewFragment) -> BaseEntity: the rating goes to the ride's other side. A ride not the
//        caller's or without a driver, one rated by the caller already, another evaluate or a tag not of
//        that kind: 300.
//   GET  carpool/support/review/page   user_cid, target_user_cid (none: the caller; EvaluationVM, PersonalHomeActivity,
//        CommentAndTagActivity) -> ReviewPageInfoEntity {positive_list, negative_list: the tags received,
//        each with its count, most given first; tag_count: all tags received; favorable_rate: good ratings
//        of good and bad ones in percent, "" when none}.
//   GET  user/base/info/userSimple     user_cid, queried_user_cid, user_cid_role, queried_user_cid_role
//        (UserInfoApi.getUserSimpleInfo: ChatUserInfoManager for the chat and call screens, PersonalHomeActivity)
//        -> GetUserSimpleInfo {userinfo {cid, name, logourl "", gender "1", role}}: a user of the store (name
//        "尾号" and the phone's last four digits, as V3UserSimpleInfoEntity.getNameForShow names one with
//        none) or of PEOPLE; anyone else: 300.
//   GET  user/support/medal/list       user_cid (UserMedalMainActivity) -> GetAllMedalsList {common_medal_list
//        [{id, name, img_url, type 1, status 1 received (obtain_time) | 2 not reached | 3 reached, not received}],
//        limited_medal_list [] (none here), medal_count (received), medal_comment}: a medal of MEDALS is reached
//        with that many rides the caller took a driver for or drove (StubStore, not cancelled).
//   GET  user/support/medal            user_cid, medal_id (UserMedalMainActivity.invokeRequestMedalDetail) ->
//        GroupMedalInfo {medal_info {medal_name, max_medal_level 1, medal_level_info [{level 1, is_unlock,
//        rule_description, date}], need_receive 1 when this call receives a reached medal, else 0}}; no such medal: 300.
//   GET  user/profile/logourl/default  user_cid (MyHomePageActivity.initMapModule: the avatar picker) -> LogoUrlData
//        {list: [LogoUrlEntity {logourl, bigLogourl}]}: AVATARS, the preset avatars.
//   PUT  user/profile/logo/url         form user_cid, logo_url (MyHomePageActivity.saveLogoUrl: a preset or a photo's
//        uploaded URL) -> BaseEntity: the user's avatar, which userSimple answers as logourl; no URL: 300.
//   GET  account/coupon/his            user_cid, page (from 1), page_size, owner_role, status use | expire, coupon_category
//        (CouponHistoryViewModel.requestCoupons: CouponHistoryActivity's tabs) -> CouponHistoryEntity {passenger_coupon_list:
//        that page of the user's passenger coupons (StubServer.couponJson) used to pay for a ride (StubStore.use; with
//        status "use", ride_id, order_type "carpool") or expired unused, newest first; total_count}. Driver coupons
//        (owner_role 2) are not served here: 300.
//   GET  user/unregister/check         user_cid (UnRegisterActivity.checkUnregister) -> UnregisterResult {unregister_enable 0
//        with message_list when the user has a ride not cancelled and not arrived (as passenger or driver), else 1;
//        passenger_account, driver_account: the withdrawable balances in yuan (WalletAccounts)}.
//   POST user/unregister               form user_cid, code (DES-encrypted as the mpno is: StubServer.phoneOf's keys;
//        SecurityVerificationActivity.unregisterAccount) -> BaseEntity: the account is closed (StubStore.unregister: the
//        user and its sessions gone); a code other than the one last sent to the user's phone, or a ride in progress: 300.
//   GET  active/authorized/info        user_cid (DriverAuthorizationActivity.loadAuthorizedInfo) -> AuthorizedInfo
//        {fleetin_authorized, weibao_authorized, teld_authorized: 1 authorized, 0 not (fuel, violation check, charging);
//        violation_push_switch: 1 on, 2 off (at first)}; car_plate is not kept here (none).
//   POST active/fleetin/authorize      form user_cid, type (fleetin, wesure, teld), car_no? (the accredit dialogs) ->
//        BaseEntity: that service authorized; another type: 300.
//   DELETE active/fleetin/authorize    user_cid, type (cancelAuthorization) -> BaseEntity {message}: the service's
//        authorization withdrawn (the violation push stops with the violation check's); another type: 300.
//   POST active/violation/push/switch  form user_cid, switch_status 1 on / 2 off (switchViolationPush) -> BaseEntity
//        {message}: kept; on while the violation check is not authorized, or another status: 300.
//   GET  weimobpayment/bairong/queryAllAuthorised  userCid (loadBairongAuthorizedInfo) -> BairongAuthorizedInfo
//        {borrowMoneyStatus, moneyManagementStatus, creditCardStatus: 1 authorized, 0 not}.
//   POST weimobpayment/bairong/submitAuthorised    form userCid, agreeFlag 2 (agreed), businessType 0 borrow money, 1 money
//        management, 2 credit card (AuthorizationFinanceDialog) -> BaseEntity: authorized; another type or flag: 300.
//   DELETE weimobpayment/bairong/authorised        userCid, businessType (submitBairongAuthorization) -> BaseEntity: withdrawn.
//   (weimobpayment/bairong/queryRegProtocol, the agreements' titles and links, is not served.)
//   GET  carpool/safety/scene          userCid, rideIds (the first id counts; SecureViewModel.fetchSafetyScene:
//        SecurityCenterCheckActivity, the ride's SafetyCheckDialog) -> SafetySceneEntity {rideStatus, asked by the passenger:
//        1 waiting for a driver, 2 a driver took it, 3 the passenger aboard (driver_status 60, DriverOrders.TRIP_STATUSES),
//        4 at the end (driver_status 70 or the passenger confirmed arriving); asked by the driver (the pages' driver
//        stages): 5 taken, 6 set off (40, 50), 7 aboard, 8 at the end; createTime, replyTime in ms (0 while none; the set-off
//        and boarding times are not kept: 0); sceneSet: "|"-joined codes, 1 when it sets off in StubServer.NIGHT_HOURS,
//        4 when booked for someone else (helpRidePassengerPhone); helpBidCredit HELP_BID_CREDIT for such a ride, else 0;
//        rideScene "carpool"}. A ride not the caller's (as passenger or driver), or cancelled: 300.
//   POST carpool/sustain/wx/message    form user_cid, open_id (WeChatNoticeServiceActivity.sendSustainMessage, after WeChat
//        confirmed the subscription of the notice service) -> BaseEntity: the first notice goes to that WeChat account,
//        which is kept as the user's notice account; no open_id: 300.
//   GET  taxiqrcolony/epidemicForm/judgeOrderIsFilledEpidemicForm  user_cid, rideId (TaxiOrderVM.loadHealthInfo: the taxi
//        order's epidemic flag) -> GetHealthInfo {data TaxiHealthInfo {is_filled 1 once the ride's form is in, else 0;
//        healthStatus: the form's, none: "-1"; name, idCardNum: the epidemic identity of the form}}.
//   POST taxiqrcolony/epidemic/form    form user_cid, rideId (TaxiOrderVM.loadHealthCode) -> GetHealthStatus {data
//        TaxiHealthStatus {healthStatus}}: the ride's form is filled in with the user's epidemic identity; this server
//        keeps no health records, so the code is "1" (green). No epidemic identity yet: CODE_EPIDEMIC_IDENTITY (the app
//        then opens NameVerifyXianActivity).
//   GET  taxiqrcolony/epidemicForm/refreshHealthCode  user_cid, rideId (TaxiOrderVM.loadHealthStatus) -> GetHealthStatus
//        {data {healthStatus}}: the ride's form's; none: "-1".
//   POST taxiqrcolony/epidemic/identity  form user_cid, name, idcard_no (NameVerifyXianActivity.submit: DES-encrypted as
//        CryptoUtils.desEncrypt sends it with EPIDEMIC_ID_KEY, kept decrypted) -> BaseEntity: the user's epidemic
//        identity; no name, or an ID number that is not 17 digits and a digit or X: 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.param;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileServices {

    static final String[][] PEOPLE = {{"c-701", "李师傅"}, {"c-702", "小王"}, {"c-703", "张女士"}};
    static final String[] REPORT_REASONS = {"骚扰辱骂", "虚假信息", "色情低俗", "其他"};
    /** The driver's eco mode switch_type (statuses 1 on, 2 off; 0 never set); not in the common list. */
    static final String ECO_MODE = "1";
    static final String[][] SWITCHES = {{"2", "ad_switch"}, {"3", "advert_switch"}, {"4", "mkt_sms_switch"}, {"10", "auto_group_chat_switch"}};
    static final String[][] GOOD_TAGS = {{"101", "准时守约"}, {"102", "驾驶平稳"}, {"103", "车内整洁"}, {"104", "热情友好"}};
    static final String[][] BAD_TAGS = {{"201", "迟到"}, {"202", "态度差"}, {"203", "绕路"}, {"204", "车内有异味"},
            {"205", "临时改价"}, {"206", "未按约定地点上车"}, {"207", "车内吸烟"}};
    /** MEDALS: the common medals (id, name, rides needed). */
    static final String[][] MEDALS = {{"1", "初次同行", "1"}, {"2", "同行达人", "10"}};
    static final String[][] AVATARS = {{"avatar/preset/1.png", "avatar/preset/1_big.png"},
            {"avatar/preset/2.png", "avatar/preset/2_big.png"}, {"avatar/preset/3.png", "avatar/preset/3_big.png"}};
    /** The credit score a driver needs to take a ride booked for someone else (the safety scene's helpBidCredit). */
    static final int HELP_BID_CREDIT = 600;
    static final String[] CARD_FIELDS = {"blood_type", "allergic_history", "medical_status_records", "height", "weight"};
    /** The epidemic form's answer when the user has no epidemic identity (TaxiOrderBaseFragment: real name needed). */
    static final int CODE_EPIDEMIC_IDENTITY = 171000;
    /** The key NameVerifyXianActivity encrypts the ID number with. */
    static final String EPIDEMIC_ID_KEY = "YOUR_DES_KEY";

    /** One entry of a black list. */
    static final class Blocked {
        String cid;
        String time;
        String businessType;
    }

    /** A user's black list, newest first. */
    private final Map<String, List<Blocked>> blackLists = new HashMap<>();
    /** The reports sent: reporter, reported user and the fields sent. */
    private final List<Map<String, String>> reports = new ArrayList<>();
    /** Each user's switches set (switch_type to status 0 on, 1 off). */
    private final Map<String, Map<String, Integer>> switches = new HashMap<>();
    /** One rating: who gave it on which ride, to whom, how (1 good, 2 bad, 3 so-so) and its tag ids. */
    static final class Rating {
        String rideId;
        String from;
        String to;
        int evaluate;
        List<String> tags;
    }

    private final StubStore store;
    private final WalletAccounts wallets;
    private final List<Rating> ratings = new ArrayList<>();
    /** The medical card of each user, as last saved. */
    private final Map<String, Map<String, String>> cards = new HashMap<>();
    /** The WeChat account (open_id) that gets each user's notices, once subscribed. */
    private final Map<String, String> weChatNotices = new HashMap<>();
    /** The medals each user received: medal id to the time (yyyyMMddHHmmss, as the medal pages parse it). */
    private final Map<String, Map<String, String>> medals = new HashMap<>();
    /** Each user's avatar URL, as last set. */
    private final Map<String, String> avatars = new HashMap<>();
    /** Each user's third-party authorizations (fleetin, wesure, teld; bairong0..2 the finance ones) and the violation push switch ("push": 1 on). */
    private final Map<String, Map<String, Integer>> authorizations = new HashMap<>();
    /** Each user's epidemic identity {name, ID number}, as last registered. */
    private final Map<String, String[]> epidemicIdentities = new HashMap<>();
    /** The health code of each filled-in epidemic form, by user_cid and rideId. */
    private final Map<String, String> epidemicForms = new HashMap<>();

    public ProfileServices(StubStore store, WalletAccounts wallets) {
        this.store = store;
        this.wallets = wallets;
    }

    /** The ratings the user received: {good, bad} (ProfilePages: the credit page's comment counts). */
    synchronized int[] ratingsReceived(String cid) {
        int[] counts = new int[2];
        for (Rating rating : ratings) {
            if (cid.equals(rating.to) && (rating.evaluate == 1 || rating.evaluate == 2)) counts[rating.evaluate - 1]++;
        }
        return counts;
    }

    /** The answer for a profile path, null for a path not served here. */
    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        String cid = param(params, "user_cid");
        switch (path + " " + method) {
            case "user/relation/blackList PUT":
                return cid.isEmpty() ? notLoggedIn() : block(cid, param(params, "black_user_cid"), param(params, "business_type"));
            case "user/relation/blackList GET":
                return cid.isEmpty() ? notLoggedIn() : blackList(cid, param(params, "page"), param(params, "page_size"));
            case "user/relation/blackList DELETE":
                return cid.isEmpty() ? notLoggedIn() : unblock(cid, param(params, "black_user_cids"));
            case "carpool/support/base/feedback/ride/option GET":
                if (cid.isEmpty()) return notLoggedIn();
                JsonObject options = ok();
                JsonArray list = new JsonArray();
                for (String reason : REPORT_REASONS) list.add(reason);
                options.add("options", list);
                return options;
            case "carpool/support/user/feedback/ride POST":
                return cid.isEmpty() ? notLoggedIn() : report(cid, params);
            case "carpool/sustain/wx/message POST":
                if (cid.isEmpty()) return notLoggedIn();
                if (param(params, "open_id").isEmpty()) return fail(300, "发送失败");
                weChatNotices.put(cid, param(params, "open_id"));
                return ok();
            case "taxiqrcolony/epidemicForm/judgeOrderIsFilledEpidemicForm GET":
                return cid.isEmpty() ? notLoggedIn() : epidemicForm(cid, param(params, "rideId"));
            case "taxiqrcolony/epidemic/form POST":
            case "taxiqrcolony/epidemicForm/refreshHealthCode GET":
                return cid.isEmpty() ? notLoggedIn() : healthCode(cid, param(params, "rideId"), method.equals("POST"));
            case "taxiqrcolony/epidemic/identity POST":
                return cid.isEmpty() ? notLoggedIn() : epidemicIdentity(cid, param(params, "name"), param(params, "idcard_no"));
            case "carpool/safety/scene GET":
                return param(params, "userCid").isEmpty() ? notLoggedIn() : safetyScene(param(params, "userCid"), param(params, "rideIds"));
            case "user/profile/emergency/card GET":
                return cid.isEmpty() ? notLoggedIn() : card(cid);
            case "user/profile/emergency/card PUT":
                if (cid.isEmpty()) return notLoggedIn();
                Map<String, String> card = new LinkedHashMap<>();
                for (String field : CARD_FIELDS) card.put(field, param(params, field));
                cards.put(cid, card);
                return ok();
            case "user/profile/passenger/safetyCenter/status GET":
            case "user/profile/driver/safetyCenter/status GET":
                if (cid.isEmpty()) return notLoggedIn();
                JsonObject status = ok();
                status.addProperty("emergency_card_enable", filled(cards.get(cid)) ? 1 : 0);
                return status;
            case "user/base/common/switch GET":
                return cid.isEmpty() ? notLoggedIn() : switches(cid, param(params, "switch_type"));
            case "user/base/common/switch/update POST":
                if (cid.isEmpty()) return notLoggedIn();
                String type = param(params, "switch_type");
                String state = param(params, "switch_status");
                boolean eco = type.equals(ECO_MODE);
                if ((switchName(type) == null && !eco) || !(state.equals(eco ? "2" : "0") || state.equals("1"))) {
                    return fail(300, "设置失败");
                }
                switches.computeIfAbsent(cid, k -> new HashMap<>()).put(type, Integer.parseInt(state));
                JsonObject done = ok();
                done.addProperty("message", "设置成功");
                return done;
            case "carpool/support/base/review/tags GET":
                if (cid.isEmpty()) return notLoggedIn();
                JsonObject tags = ok();
                tags.add("tags", tagList(param(params, "evaluate").equals("2") ? BAD_TAGS : GOOD_TAGS, null));
                return tags;
            case "carpool/support/base/review POST":
                return cid.isEmpty() ? notLoggedIn() : rate(cid, params);
            case "carpool/support/review/page GET":
                if (cid.isEmpty()) return notLoggedIn();
                String target = param(params, "target_user_cid");
                return reviewPage(target.isEmpty() || target.equals("null") ? cid : target);
            case "user/base/info/userSimple GET":
                return cid.isEmpty() ? notLoggedIn() : userSimple(param(params, "queried_user_cid"));
            case "user/support/medal/list GET":
                return cid.isEmpty() ? notLoggedIn() : medalList(cid);
            case "user/support/medal GET":
                return cid.isEmpty() ? notLoggedIn() : medal(cid, param(params, "medal_id"));
            case "account/coupon/his GET":
                return cid.isEmpty() ? notLoggedIn() : couponHistory(cid, params);
            case "user/unregister/check GET":
                return cid.isEmpty() ? notLoggedIn() : unregisterCheck(cid);
            case "user/unregister POST":
                if (cid.isEmpty()) return notLoggedIn();
                if (!ridesInProgress(cid).isEmpty()) return fail(300, "你有进行中的行程，暂不能注销");
                return store.unregister(cid, decrypted(param(params, "code"))) ? ok() : fail(300, "验证码错误");
            case "user/profile/logourl/default GET":
                if (cid.isEmpty()) return notLoggedIn();
                JsonArray presets = new JsonArray();
                for (String[] avatar : AVATARS) {
                    JsonObject json = new JsonObject();
                    json.addProperty("logourl", avatar[0]);
                    json.addProperty("bigLogourl", avatar[1]);
                    presets.add(json);
                }
                JsonObject logos = ok();
                logos.add("list", presets);
                return logos;
            case "user/profile/logo/url PUT":
                if (cid.isEmpty()) return notLoggedIn();
                if (param(params, "logo_url").isEmpty()) return fail(300, "头像设置失败");
                avatars.put(cid, param(params, "logo_url"));
                return ok();
            case "active/authorized/info GET":
                if (cid.isEmpty()) return notLoggedIn();
                Map<String, Integer> granted = authorizations.getOrDefault(cid, new HashMap<>());
                JsonObject info = ok();
                info.addProperty("fleetin_authorized", granted.getOrDefault("fleetin", 0));
                info.addProperty("weibao_authorized", granted.getOrDefault("wesure", 0));
                info.addProperty("teld_authorized", granted.getOrDefault("teld", 0));
                info.addProperty("violation_push_switch", granted.getOrDefault("push", 2));
                return info;
            case "active/fleetin/authorize POST":
            case "active/fleetin/authorize DELETE":
                if (cid.isEmpty()) return notLoggedIn();
                String service = param(params, "type");
                if (!Arrays.asList("fleetin", "wesure", "teld").contains(service)) return fail(300, "授权失败");
                Map<String, Integer> mine = authorizations.computeIfAbsent(cid, k -> new HashMap<>());
                if (method.equals("POST")) {
                    mine.put(service, 1);
                    return ok();
                }
                mine.put(service, 0);
                if (service.equals("wesure")) mine.put("push", 2);
                JsonObject revoked = ok();
                revoked.addProperty("message", "已取消授权");
                return revoked;
            case "active/violation/push/switch POST":
                if (cid.isEmpty()) return notLoggedIn();
                String push = param(params, "switch_status");
                Map<String, Integer> driver = authorizations.computeIfAbsent(cid, k -> new HashMap<>());
                if (!(push.equals("1") || push.equals("2"))) return fail(300, "设置失败");
                if (push.equals("1") && driver.getOrDefault("wesure", 0) != 1) return fail(300, "查违章服务未授权");
                driver.put("push", Integer.parseInt(push));
                JsonObject switched = ok();
                switched.addProperty("message", push.equals("1") ? "违章推送已开启" : "违章推送已关闭");
                return switched;
            case "weimobpayment/bairong/queryAllAuthorised GET":
            case "weimobpayment/bairong/submitAuthorised POST":
            case "weimobpayment/bairong/authorised DELETE":
                String user = param(params, "userCid");
                if (user.isEmpty()) return notLoggedIn();
                Map<String, Integer> finance = authorizations.computeIfAbsent(user, k -> new HashMap<>());
                if (method.equals("GET")) {
                    JsonObject statuses = ok();
                    statuses.addProperty("borrowMoneyStatus", finance.getOrDefault("bairong0", 0));
                    statuses.addProperty("moneyManagementStatus", finance.getOrDefault("bairong1", 0));
                    statuses.addProperty("creditCardStatus", finance.getOrDefault("bairong2", 0));
                    return statuses;
                }
                String business = param(params, "businessType");
                if (!Arrays.asList("0", "1", "2").contains(business)) return fail(300, "授权失败");
                if (method.equals("POST") && !param(params, "agreeFlag").equals("2")) return fail(300, "请先同意授权协议");
                finance.put("bairong" + business, method.equals("POST") ? 1 : 0);
                return ok();
            default:
                return null;
        }
    }

    /** The rides of the user (passenger or driver) that are neither cancelled nor arrived. */
    private List<StubStore.Ride> ridesInProgress(String cid) {
        List<StubStore.Ride> rides = new ArrayList<>(store.ridesOfPassenger(cid));
        rides.addAll(store.ridesOf(cid));
        rides.removeIf(ride -> ride.passengerStatus >= CarpoolChanges.PASSENGER_ARRIVED);
        return rides;
    }

    private JsonObject unregisterCheck(String cid) {
        JsonObject wallet = new JsonObject();
        wallet.add("user_wallet_info", new JsonObject());
        wallets.fillWallet(cid, wallet);
        JsonObject info = wallet.getAsJsonObject("user_wallet_info");
        JsonObject answer = ok();
        JsonArray reasons = new JsonArray();
        if (!ridesInProgress(cid).isEmpty()) reasons.add("你有进行中的行程，请完成或取消后再注销");
        answer.addProperty("unregister_enable", reasons.size() == 0 ? 1 : 0);
        answer.add("message_list", reasons);
        answer.addProperty("passenger_account", info.get("passenger_able_withdraw_balance").getAsLong() / 100.0);
        answer.addProperty("driver_account", info.get("driver_able_withdraw_balance").getAsLong() / 100.0);
        return answer;
    }

    /** A code as the app sends it DES-encrypted with one of StubServer.MPNO_KEYS; as sent when none opens it. */
    private static String decrypted(String code) {
        for (String key : StubServer.MPNO_KEYS) {
            try {
                return StubServer.desDecrypt(code, key);
            } catch (Exception e) {
                // not this key
            }
        }
        return code;
    }

    private JsonObject couponHistory(String cid, Map<String, String> params) {
        if (!param(params, "owner_role").equals("1")) return fail(300, "暂不支持");
        String status = param(params, "status");
        int page = Math.max(1, number(param(params, "page"), 1));
        int size = Math.max(1, number(param(params, "page_size"), 20));
        List<StubStore.Coupon> coupons = store.couponHistory(cid, 1, status);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(coupons.size(), page * size); i++) {
            StubStore.Coupon coupon = coupons.get(i);
            JsonObject json = StubServer.couponJson(coupon);
            json.addProperty("status", status);
            json.addProperty("enable", 0);
            if (coupon.rideId != null) {
                json.addProperty("ride_id", coupon.rideId);
                json.addProperty("order_type", "carpool");
            }
            list.add(json);
        }
        JsonObject answer = ok();
        answer.add("passenger_coupon_list", list);
        answer.addProperty("total_count", coupons.size());
        return answer;
    }

    private JsonObject userSimple(String queried) {
        String name = nameOf(queried);
        int role = 1;
        for (StubStore.User user : store.users()) {
            if (user.cid.equals(queried)) {
                name = "尾号" + user.phone.substring(user.phone.length() - 4);
                role = user.role;
            }
        }
        if (name == null) return fail(300, "用户不存在");
        JsonObject info = new JsonObject();
        info.addProperty("cid", queried);
        info.addProperty("name", name);
        info.addProperty("logourl", avatars.getOrDefault(queried, ""));
        info.addProperty("gender", "1");
        info.addProperty("role", role);
        JsonObject answer = ok();
        answer.add("userinfo", info);
        return answer;
    }

    /** The medal's status for the caller: 1 received, 3 reached, 2 not reached. */
    private int medalStatus(String cid, String[] medal) {
        if (medals.getOrDefault(cid, new HashMap<>()).containsKey(medal[0])) return 1;
        int rides = store.ridesOf(cid).size();
        for (StubStore.Ride ride : store.ridesOfPassenger(cid)) {
            if (ride.driverCid != null) rides++;
        }
        return rides >= Integer.parseInt(medal[2]) ? 3 : 2;
    }

    private JsonObject medalList(String cid) {
        JsonArray list = new JsonArray();
        int received = 0;
        for (String[] medal : MEDALS) {
            JsonObject json = new JsonObject();
            json.addProperty("id", Integer.parseInt(medal[0]));
            json.addProperty("name", medal[1]);
            json.addProperty("img_url", "");
            json.addProperty("type", 1);
            int status = medalStatus(cid, medal);
            json.addProperty("status", status);
            if (status == 1) {
                json.addProperty("obtain_time", medals.get(cid).get(medal[0]));
                received++;
            }
            list.add(json);
        }
        JsonObject answer = ok();
        answer.add("common_medal_list", list);
        answer.add("limited_medal_list", new JsonArray());
        answer.addProperty("medal_count", received);
        answer.addProperty("medal_comment", "同行越多，勋章越多");
        return answer;
    }

    private JsonObject medal(String cid, String id) {
        for (String[] medal : MEDALS) {
            if (!medal[0].equals(id)) continue;
            int status = medalStatus(cid, medal);
            if (status == 3) {
                medals.computeIfAbsent(cid, k -> new HashMap<>()).put(id, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            }
            JsonObject level = new JsonObject();
            level.addProperty("level", 1);
            level.addProperty("is_unlock", status == 2 ? 0 : 1);
            level.addProperty("rule_description", "完成" + medal[2] + "次同行");
            level.addProperty("date", status == 2 ? "" : medals.get(cid).get(id));
            JsonArray levels = new JsonArray();
            levels.add(level);
            JsonObject info = new JsonObject();
            info.addProperty("medal_name", medal[1]);
            info.addProperty("max_medal_level", 1);
            info.add("medal_level_info", levels);
            info.addProperty("need_receive", status == 3 ? 1 : 0);
            JsonObject answer = ok();
            answer.add("medal_info", info);
            return answer;
        }
        return fail(300, "勋章不存在");
    }

    private JsonObject block(String cid, String other, String businessType) {
        if (other.isEmpty() || other.equals(cid) || find(cid, other) != null) {
            return fail(300, "无法拉黑该用户");
        }
        Blocked entry = new Blocked();
        entry.cid = other;
        entry.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        entry.businessType = businessType.isEmpty() ? "1" : businessType;
        blackLists.computeIfAbsent(cid, k -> new ArrayList<>()).add(0, entry);
        return ok();
    }

    private JsonObject blackList(String cid, String page, String pageSize) {
        List<Blocked> all = blackLists.getOrDefault(cid, new ArrayList<>());
        int size = Math.max(1, number(pageSize, 10));
        int from = Math.min(all.size(), (Math.max(1, number(page, 1)) - 1) * size);
        JsonArray list = new JsonArray();
        for (Blocked entry : all.subList(from, Math.min(all.size(), from + size))) {
            JsonObject json = new JsonObject();
            json.addProperty("user_cid", entry.cid);
            String name = nameOf(entry.cid);
            json.addProperty("nick_name", name == null ? "" : name);
            json.addProperty("image_url", "");
            json.addProperty("black_time", entry.time);
            json.addProperty("business_type", Integer.parseInt(entry.businessType));
            list.add(json);
        }
        JsonObject json = ok();
        json.add("blackList", list);
        return json;
    }

    private JsonObject unblock(String cid, String cids) {
        List<String> others = Arrays.asList(cids.split(","));
        for (String other : others) {
            if (find(cid, other.trim()) == null) {
                return fail(300, "该用户不在黑名单中");
            }
        }
        for (String other : others) {
            blackLists.get(cid).remove(find(cid, other.trim()));
        }
        return ok();
    }

    private JsonObject report(String cid, Map<String, String> params) {
        String target = param(params, "target_user_cid");
        if (target.isEmpty() || target.equals(cid) || !Arrays.asList(REPORT_REASONS).contains(param(params, "title_content"))) {
            return fail(300, "举报失败");
        }
        reports.add(new HashMap<>(params));
        return ok();
    }

    /** The safety scene of one of the caller's rides: its stage, times and the scenes that call for care. */
    private JsonObject safetyScene(String cid, String rideIds) {
        synchronized (store) {
            StubStore.Ride ride = store.ride(rideIds.split(",")[0]);
            if (ride == null || "cancelled".equals(ride.status) || !(cid.equals(ride.passengerCid) || cid.equals(ride.driverCid))) {
                return fail(300, "订单不存在");
            }
            List<String> scenes = new ArrayList<>();
            String plan = String.valueOf(ride.fields.get("plan_start_time")).replaceAll("\\D", "");
            if (plan.length() >= 10) {
                int hour = Integer.parseInt(plan.substring(8, 10));
                if (hour >= StubServer.NIGHT_HOURS[0] || hour < StubServer.NIGHT_HOURS[1]) scenes.add("1");
            }
            boolean forOther = ride.fields.get("helpRidePassengerPhone") != null;
            if (forOther) scenes.add("4");
            JsonObject answer = ok();
            boolean atEnd = ride.passengerStatus >= CarpoolChanges.PASSENGER_ARRIVED || ride.driverStatus >= 70;
            answer.addProperty("rideStatus", cid.equals(ride.driverCid) // the driver's stages: taken, set off, aboard, at the end
                    ? atEnd ? 8 : ride.driverStatus >= 60 ? 7 : ride.driverStatus >= 40 ? 6 : 5
                    : "new".equals(ride.status) ? 1 : atEnd ? 4 : ride.driverStatus >= 60 ? 3 : 2);
            answer.addProperty("createTime", millis(ride.createTime));
            answer.addProperty("replyTime", millis(ride.replyTime));
            answer.addProperty("sceneSet", String.join("|", scenes));
            answer.addProperty("helpBidCredit", forOther ? HELP_BID_CREDIT : 0);
            answer.addProperty("rideScene", "carpool");
            return answer;
        }
    }

    /** A yyyyMMddHHmmss time of the store in ms, 0 for none. */
    private static long millis(String time) {
        try {
            return time == null ? 0 : new SimpleDateFormat("yyyyMMddHHmmss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private JsonObject card(String cid) {
        JsonObject json = ok();
        Map<String, String> card = cards.get(cid);
        if (card != null) {
            JsonObject entity = new JsonObject();
            card.forEach(entity::addProperty);
            json.add("emergency_card_entity", entity);
        }
        return json;
    }

    private JsonObject rate(String cid, Map<String, String> params) {
        StubStore.Ride ride = store.ride(param(params, "ride_id"));
        String evaluate = param(params, "evaluate");
        Rating rating = new Rating();
        rating.rideId = param(params, "ride_id");
        rating.from = cid;
        rating.to = ride == null || ride.driverCid == null ? null : cid.equals(ride.passengerCid) ? ride.driverCid : cid.equals(ride.driverCid) ? ride.passengerCid : null;
        rating.tags = param(params, "tags").isEmpty() ? new ArrayList<>() : Arrays.asList(param(params, "tags").split(","));
        rating.evaluate = evaluate.equals("1") ? 1 : evaluate.equals("2") ? 2 : evaluate.equals("3") ? 3 : 0;
        boolean rated = ratings.stream().anyMatch(r -> r.rideId.equals(rating.rideId) && r.from.equals(cid));
        if (rating.to == null || rated || rating.evaluate == 0 || (rating.evaluate == 3 && !rating.tags.isEmpty())
                || rating.tags.stream().anyMatch(tag -> tagName(rating.evaluate == 2 ? BAD_TAGS : GOOD_TAGS, tag.trim()) == null)) {
            return fail(300, "评价失败");
        }
        ratings.add(rating);
        return ok();
    }

    private JsonObject reviewPage(String target) {
        Map<String, Integer> counts = new HashMap<>();
        int good = 0;
        int bad = 0;
        int tagCount = 0;
        for (Rating rating : ratings) {
            if (!rating.to.equals(target)) continue;
            good += rating.evaluate == 1 ? 1 : 0;
            bad += rating.evaluate == 2 ? 1 : 0;
            for (String tag : rating.tags) {
                counts.merge(tag.trim(), 1, Integer::sum);
                tagCount++;
            }
        }
        JsonObject json = ok();
        json.add("positive_list", tagList(GOOD_TAGS, counts));
        json.add("negative_list", tagList(BAD_TAGS, counts));
        json.addProperty("tag_count", tagCount);
        json.addProperty("favorable_rate", good + bad == 0 ? "" : String.valueOf(Math.round(100.0 * good / (good + bad))));
        return json;
    }

    /** The tags of a catalogue as ReviewTagEntity; with counts, only those given, most given first. */
    private static JsonArray tagList(String[][] catalogue, Map<String, Integer> counts) {
        List<String[]> tags = new ArrayList<>(Arrays.asList(catalogue));
        if (counts != null) {
            tags.removeIf(tag -> !counts.containsKey(tag[0]));
            tags.sort((a, b) -> counts.get(b[0]) - counts.get(a[0]));
        }
        JsonArray list = new JsonArray();
        for (String[] tag : tags) {
            JsonObject json = new JsonObject();
            json.addProperty("tagId", Integer.parseInt(tag[0]));
            json.addProperty("content", tag[1]);
            json.addProperty("tag_type", catalogue == BAD_TAGS ? 2 : 1);
            json.addProperty("count", counts == null ? 0 : counts.get(tag[0]));
            list.add(json);
        }
        return list;
    }

    private static String tagName(String[][] catalogue, String id) {
        for (String[] tag : catalogue) {
            if (tag[0].equals(id)) return tag[1];
        }
        return null;
    }

    private JsonObject switches(String cid, String type) {
        Map<String, Integer> set = switches.getOrDefault(cid, new HashMap<>());
        JsonObject json = ok();
        if (type.equals("0")) {
            JsonObject list = new JsonObject();
            for (String[] each : SWITCHES) list.addProperty(each[1], set.getOrDefault(each[0], 0));
            json.add("switch_List", list);
        } else if (switchName(type) != null || type.equals(ECO_MODE)) {
            json.addProperty("switch_status", set.getOrDefault(type, 0));
        } else {
            return fail(300, "未知开关");
        }
        return json;
    }

    private static String switchName(String type) {
        for (String[] each : SWITCHES) {
            if (each[0].equals(type)) return each[1];
        }
        return null;
    }

    private JsonObject epidemicForm(String cid, String rideId) {
        String code = epidemicForms.get(cid + " " + rideId);
        String[] identity = epidemicIdentities.get(cid);
        JsonObject data = new JsonObject();
        data.addProperty("is_filled", code == null ? 0 : 1);
        data.addProperty("healthStatus", code == null ? "-1" : code);
        if (code != null) {
            data.addProperty("name", identity[0]);
            data.addProperty("idCardNum", identity[1]);
        }
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /** fill: the form is filled in (needs the epidemic identity); else the kept code is read. */
    private JsonObject healthCode(String cid, String rideId, boolean fill) {
        String key = cid + " " + rideId;
        if (fill) {
            if (!epidemicIdentities.containsKey(cid)) return fail(CODE_EPIDEMIC_IDENTITY, "请先完成实名登记");
            epidemicForms.put(key, "1");
        }
        JsonObject data = new JsonObject();
        data.addProperty("healthStatus", epidemicForms.getOrDefault(key, "-1"));
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject epidemicIdentity(String cid, String name, String idNo) {
        try {
            idNo = StubServer.desDecrypt(idNo, EPIDEMIC_ID_KEY).toUpperCase();
        } catch (Exception e) {
            return fail(300, "请输入正确的姓名和身份证号");
        }
        if (name.isEmpty() || !idNo.matches("\\d{17}[\\dX]")) return fail(300, "请输入正确的姓名和身份证号");
        epidemicIdentities.put(cid, new String[] {name, idNo});
        return ok();
    }

    private static boolean filled(Map<String, String> card) {
        return card != null && card.values().stream().anyMatch(value -> !value.isEmpty());
    }

    private Blocked find(String cid, String other) {
        for (Blocked entry : blackLists.getOrDefault(cid, new ArrayList<>())) {
            if (entry.cid.equals(other)) return entry;
        }
        return null;
    }

    private static String nameOf(String cid) {
        for (String[] person : PEOPLE) {
            if (person[0].equals(cid)) return person[1];
        }
        return null;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
