// Stands in for the driver's side of the backend that StubServer does not serve itself: a driver's
// bid on a pack (two or three passengers' rides taken together), the driver's to-do list of the
// rides taken, the listen-order queue's ride check, and a driver's certification. The rides are
// StubServer's StubStore's (placed by passengers, taken by single bids, carpooldriver/ride/bid);
// the packs and certifications are kept here, in memory. StubServer hands it every path that it
// does not serve itself (handle returns null for a path not served here). JDK and Gson only.
//
// A pack bid takes each of its rides for the bidding driver as a single bid does (StubStore.bid):
// replied, booked for both sides (driver_status and passenger_status 20). Only rides still
// waiting for a driver can be taken: an unknown ride, one taken or cancelled already or the
// driver's own refuses the whole pack (code 300) and nothing is taken. The caller is the user_cid
// the app sends; no user_cid: code 401.
//
// Certification: the driver's identity (name, ID number) is the user's real-name record, which
// WalletAccounts keeps (user/identity/info is served there, DriverVerifyVM.submitIdInfo's duplicate
// refusal too); here the driving licence and vehicles are kept as sent, each replacing what was kept;
// the licence number arrives DES-encrypted (CryptoUtils.desEncrypt with the key of
// StubServer.MPNO_KEYS) and is kept decrypted (WalletAccounts.decrypt). Submitting
// puts the whole record under review: VerifyDataManager's state 1 (VERIFY_STATE_ING) for the
// driver (allVerified, driver_lic_status) and each car (car_certify_status); 0 until then. It stays
// under review until the platform's reviewers pass it (StubServer.passDriverReview, a test's own
// call, as nobody reviews here): state 3 (VERIFY_STATE_YES). The user's profile (userinfo.driverinfo,
// StubServer) carries the record's state.
//
// The app sends each ride of a pack as "ride id,plan start time" (RecommendRideDialogFragment,
// DriverPackNewFragment2) or as the bare id; the id is the part before the comma.
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   PUT  carpooldriver/packRide/bid        form user_cid, pack_id, ride_id, other_ride_id, ride_three_id,
//        from_type, order_type, ... (PackRideBidCase, DriverPackVM.bidPackRide) -> PackRideBidResp
//        {pack_id (as sent, or the first ride's id when none is sent), ride_ids: the rides taken}; fewer
//        than two rides, or a ride not waiting for a driver: code 300.
//   GET  carpool/his/driver/ride/list/todo user_cid (GetDriverTodoRideListCase, ThreshDriverRadarVM,
//        GlobalProcessingRideStore.loadProcessingRide via DriverApi) -> GetDriverTodoRideListResp
//        {list: NewGeneralRideEntity per ride the driver took by a single bid and per pack, not
//        cancelled, oldest placed first: business_id (a pack's first ride still taken), status
//        "replied", status_content "已接单" (the home card's status line), driver_status, passenger_status; for a pack also pack_id and other_ride
//        [{business_id, driver_status, passenger_status}] for its other rides still taken}.
//   GET  carpool/book/ride/status          ride_id, temporary_route_id, usual_route_id, bussiness_type
//        (RideStateUtil.queryRideStatus: the listen-order queue's check before it shows an order,
//        a driver's order taps) -> RideStatusEntity {valid_status: 1 for a ride still waiting for a
//        driver, 0 for one taken (by a single or pack bid), cancelled or unknown; route_valid_status
//        1; new_ride_id 0}; no ride_id: code 300.
//   GET  carpool/driverquery/rides/checkMulti  user_cid, ride_id, last_ride_id, bid_type (RideStateUtil.checkMultiRides:
//        a tapped invite/insert push, 301/324 and 171, a notice or chat order card) -> CheckMultiEntity {multiFlag 1 when
//        one of the two (last_ride_id, or ride_id: the callers differ) is a ride the caller took (single or pack bid)
//        and has not yet taken to its end (driver_status below 70) and the other is another passenger's ride still
//        waiting for a driver: ride_list [{ride_id, bid_type}] the caller's rides of that trip still taken (the pack's,
//        in its order, or the one ride; bid_type 0, not kept), then the waiting ride's with the bid_type sent; else
//        multiFlag 0 and no list}.
//   PUT  user/driver/verify/update/driverLic  form user_cid, licence_id_no, driver_license_url,
//        driver_license_back_url, licence_issue_date, license_expire_date (DriverVerifyVM
//        .updateDriverLicenseInfo, .updateDriverLicenseBack) -> BaseEntity; the fields sent non-empty.
//   PUT  user/driver/carinfo               form user_cid, car_id, car_type, car_color, car_no,
//        car_license_url, car_register_date, car_owner_name, vin, car_type_name, vehicle_contract_url,
//        vehicle_type (DriverVerifyVM.submitCarInfo) -> BaseEntity; car_id 0 or unknown: a new car
//        (ids from 1); no car_no: code 300.
//   POST user/driver/verify/submit         form user_cid (VerifyResultVM.submitVerify) ->
//        SubmitCarVerifyResult {driver_info}: under review; no identity (WalletAccounts), licence or car
//        yet: code 300.
//   GET  user/driver/info/base             user_cid (VerifyResultVM.loadDriverInfo) -> DriverInfoData
//        {driver_info: DriverInfoEntity (allVerified, driver_lic_status, havedriverlicensephoto,
//        havelicensephoto (all the record's state), real_name (the identity's name), licence_id_no,
//        driverlicensephotourl, licence_back_url, licenseissuedate and license_expire_date (the licence's as sent),
//        idcard_photo_url, idcard_back_photo_url, lic_check_pass (a licence number
//        kept), car_check_pass (a car kept), carplate, cartype, cartypename, carcolor, vin, licensephotourl,
//        car_owner_name of the first car), first_verify 1 until submitted}.
//   POST recognition/ocr                   form user_cid, image_url, image_type (DriverVerifyVM.recognizeLicensePhoto)
//        -> BaseEntity: taken; reading a photo can't be done here, so nothing is recognised.
//   GET  recognition/ocr/idcard            user_cid, type (DriverVerifyVM.fetchIdCardOcr) -> DriverIdOCRResult
//        {processing 2 (done), no name, no idcard_no}: the driver types them.
//   POST user/driver/verify/update/idcardPhotos  form user_cid, idcard_photo_url, idcard_back_photo_url
//        (DriverVerifyVM.submitIdCardPhotos) -> BaseEntity; kept with the certification.
//   POST user/driver/verify/save/carphotos  form user_cid, car_id (0: the first car), car_photo_url,
//        car_photo_back_url (DriverVerifyVM.updateCarPhoto) -> BaseEntity; kept on that car (read back
//        in its CarInfoEntity); no such car: code 300.
//   GET  user/driver/carInfo/check         user_cid, car_owner_name (UnVerifiedDriverVM.checkCarInfo) ->
//        GetDriverCarInfoCheck {is_identity 1 for a user with a real-name identity, is_same 1 when the
//        owner's name is that identity's name}; no car kept: code 300.
//   GET  user/driver/carinfo               user_cid (VerifyResultVM.loadCarInfo) -> CarInfoGet
//        {car_info_list: CarInfoEntity per car (car_id, car_no, car_type, car_type_name, car_color,
//        car_license_url, car_register_date, car_owner_name, vin, vehicle_type, vehicle_contract_url
//        (the comma-joined urls sent, as a list), car_certify_status, is_default 1 for the first)}.
//   POST carpool/support/driver/usualRoute  form user_cid, usual_route_id (none: a new route), route_name,
//        plan_start_time, push_state, push_days, start_/end_ lon, lat, long_addr, short_addr
//        (DriverUsualRouteAddActivity.submitNewRoute) -> DUsualRouteEntity {usual_route_id, usual_route:
//        UsualRouteEntity (type 3)}; the fields sent replace the route's; an id not the caller's: code 300.
//   GET  carpool/support/driver/usualRoute  user_cid, route_id (DriverUsualRouteAddActivity.openEditRoute)
//        -> UsualRouteGet {info: the route as saved}; DELETE (deleteRoute): the route is gone. A route
//        that is not the caller's (or gone): code 300.
//   GET  carpool/support/driver/route/usual/list  user_cid, center_longitude, center_latitude
//        (GetUsualRouteListCase: the driver home's "usual" order tab) -> GetUsualRouteListResp {routes: the
//        caller's usual routes as saved, oldest first}.
//   POST carpool/support/driver/autoBidding  form user_cid, auto_bidding_id (none: the route's own, or a new one),
//        autobidding_type, route_id, seats_count, plan_start_time, match_percent, has_sameway_friends,
//        out_call_switch, max_order_count, ... (PostAutoBiddingCase: the driver home's usual-route rail, what the
//        AutoBiddingSettingPage returns) -> PostAutoBiddingResp {auto_bidding_id}; the setting keeps the fields sent
//        (AutoBiddingInfoEntity's names) and is on (autobid_status "new"); its route shows it (auto_bidding_id,
//        auto_bidding_state 1, autobid_status "new"). A route or setting that is not the caller's: code 300.
//   GET  carpool/support/driver/autoBidding  user_cid, auto_bidding_id (GetAutoBiddingInfoCase) -> GetAutoBiddingInfoResp
//        {auto_bidding_info: the setting as kept}; DELETE (CancelAutoBiddingCase): the setting is off (isCanceled
//        true, no autobid_status) and so is its route (auto_bidding_state 0, no id, no autobid_status) ->
//        CancelAutoBiddingResp {auto_bidding_info}. A setting that is not the caller's: code 300.
//   GET  carpool/support/driver/route/autoBidding/list  user_cid, ride_id (AutoBiddingCancelViewModel: DOrderDetailActivity
//        once a ride he drives is taken) -> AutoBiddingCancelListEntity {auto_bidding_list: the caller's settings still on
//        and not cancelled for the ride's day, each as kept with its route's start_poi and end_poi and plan_earliest_time =
//        plan_latest_time: the ride's day (its plan_start_time) at the setting's time (HHmm; no window is kept)}. A ride
//        that is not the caller's as driver: code 300.
//   DELETE carpool/support/driver/autoBidding/batch  user_cid, auto_bidding_id, publish_date yyyyMMdd (the list dialog's
//        cancel) -> BaseEntity: the setting bids no more on that day (it stays on for other days). Not the caller's: 300.
//   GET  payment/carpool/driver/freeCharge/Info  user_cid, ride_id, detail_type (OpenRouterAdapter
//        .handleFreeCharge, DOrderDetailActivity.updateBidCount) -> FreeChargeInfoEntity
//        {free_charge_enable: 2 the driver may waive the fare, 1 waived already; ride_fee (the price
//        placed, suggest_price), thanks_fee (price less suggest_price), extra_fee 0, all in fen}.
//   GET  payment/carpool/driver/freeCharge  user_cid, ride_id, free_type (1 a fifth off, 2 all but a fen,
//        9 an amount), free_amount in fen (DriverCarFreeActivity.submitFreeCharge) -> BaseEntity; the
//        ride keeps it as driver_free_money (fen, RideEntity's field). The waiver is the ride's driver's,
//        once, from 1 fen to the fare less 1 fen.
//   PUT  carpooldriver/ride/status          form user_cid, ride_id, status, role, center_* (DUpdateStatusMiddleware,
//        the driver's order page: DOrderBaseFragment.updateOrderStatus) -> UpdateOrderStatusResp; the ride's
//        driver_status becomes the status sent: one of TRIP_STATUSES, past the current one, for a ride the
//        caller took and still booked; else code 300.
//   GET  carpooldriver/query/pre-onride/recognition-check  user_cid, ride_id, type (FaceCheckApi.checkPreOnRide: the order
//        page's step button before setting off, 2, and arriving, 3) -> PreFaceCheckEntity {recognition_info
//        {need_recognition 0, hit_scene_type 0}}: no face check asked (the code does not say when the backend asks
//        for one); a ride the caller did not take: code 300.
//   GET  carpooldriver/query/ride/batch/gather/highwayFee  user_cid, rideIds (comma-separated; the driver's
//        order page, DOrderBaseViewModel.requestDriverExtraFeeMulti) -> DriverExtraFeeRespMulti {rideIds,
//        had_gather, had_Pay false, high_way_price and high_way_price_not_pay (the fees asked, in fen;
//        nobody pays here), list: HighwayFeeEntity per ride {rideId, passagerEndPoint, high_way_price,
//        highway_money_min_fen, highway_money_max_fen (HIGHWAY_FEN), gather_highway_status 1 until the
//        fee is asked, then 2 with highway_fee_status 1 and pay_highway_status 1 (unpaid)}}.
//   POST carpooldriver/ride/batch/gather/highwayFee  query user_cid, highwayFeeListJson [{price (fen),
//        rideId}] (ExtraFeeVMNew.submitGather, DriverExtraFeeActivityManual) -> DvrHighWayStatus {status 1}:
//        each ride keeps its fee as high_way_price (fen) with pay_highway_status 1, RideEntity's fields.
//        All or nothing: a ride not the driver's, asked already, or a fee outside HIGHWAY_FEN: code 300.
//   GET  carpool/im/driver/remind/highway  user_cid, ride_id, source (the order chat's "额外费用" item and fee cards,
//        ImViewModel.loadRideFee/loadDriverFee; DOrderBaseViewModel.requestDriverExtraFee) -> DriverExtraFeeResp
//        {highwayfee: the ride's item as in the list above, with version 1 (the app refuses a fee of version 0)};
//        for the ride's driver or passenger, else code 300.
//   POST carpool/im/driver/remind/highway  form user_cid, ride_id, source (ImViewModel.confirmRide, the fee screen's
//        "remind payment", ExtraFeeVMNew.gatherHighway) -> BaseEntity: the driver reminds the passenger of the fee he
//        asked; a ride not the driver's, with no fee asked or none unpaid: code 300. (What the passenger is then shown,
//        and when the app's 119604 answer would come, the app does not say: not modelled.)
//   GET  carpool/book/user/talreVex/type  start_/end_ longitude, latitude (DriverPlaceAnOrderActivity.launchWithCallback
//        through TalreVexTypeRequest, HomeDriverAddressItemV2) -> TalreVexTypeEntity {cross_city_type: 1 (inner city)
//        when both points lie in the same city of MapWebService.CITIES (within CITY_RADIUS_M of its centre), else 2
//        (inter city)}; a point missing: code 300.
//   GET  carpool/support/base/data/innercity/hotList/zone  user_cid, longitude, latitude (InnerCitySelectVM.loadHotZones:
//        the destination picker's zones) -> DGetInnerCityHotListByZoneEntity {city_id (the adcode of the point's city
//        in MapWebService.CITIES, 0 outside them), total_count, hot_business_zone: ZoneStatEntity per end point of the
//        rides still new (not the caller's) that start and end in that city, most rides first {name (the end's
//        address), ride_total_count, hot_business [BusinessStatEntity {business, area_name, ride_count, city_id,
//        city_name}]}}; a point that is not a coordinate: code 300.
//   Usual routes, fare waivers: a ride or route that is not the caller's, a second waiver or an amount
//        out of range: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.param;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.number;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.TaxiOrders.allow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DriverOrders {

    /** VerifyDataManager.VERIFY_STATE_INIT / VERIFY_STATE_ING: not submitted / under review. */
    static final int VERIFY_INIT = 0;
    static final int VERIFY_ING = 1;
    static final int VERIFY_YES = 3; // VerifyDataManager.VERIFY_STATE_YES
    /** The fields of a car that PUT user/driver/carinfo keeps, as CarInfoEntity names them. */
    static final String[] CAR_FIELDS = {"car_type", "car_type_name", "car_no", "car_license_url",
            "car_register_date", "car_owner_name", "vin", "vehicle_contract_url"};
    /** The trip's driver statuses after the bid (20), in order: set off, arrived at the start, passenger aboard, arrived at the end. */
    static final Integer[] TRIP_STATUSES = {40, 50, 60, 70};
    /** The highway fee a driver may ask of a passenger, in fen: {least, most}. */
    static final int[] HIGHWAY_FEN = {100, 30000};
    static final String[] LICENCE_FIELDS = {"driver_license_url", "driver_license_back_url",
            "licence_issue_date", "license_expire_date"};
    static final String[] ID_PHOTO_FIELDS = {"idcard_photo_url", "idcard_back_photo_url"};
    static final String[] CAR_PHOTO_FIELDS = {"car_photo_url", "car_photo_back_url"};

    /** One pack a driver took. */
    static final class Pack {
        String id;
        String driverCid;
        List<String> rideIds;
    }

    /** A driver's certification data. */
    static final class Certification {
        String licenceIdNo;
        final Map<String, String> licence = new HashMap<>();
        final Map<String, String> idPhotos = new HashMap<>();
        final List<Map<String, String>> cars = new ArrayList<>();
        int status = VERIFY_INIT;
    }

    private final Map<String, Certification> certifications = new HashMap<>();

    /** The rides (StubServer's store). */
    private final StubStore store;
    /** The identities (name, ID number): the real-name records. */
    private final WalletAccounts wallets;
    /** The packs taken, oldest first. */
    private final List<Pack> packs = new ArrayList<>();
    /** The usual routes saved (UsualRouteEntity's JSON) by id, and each one's driver. */
    private final Map<String, JsonObject> routes = new HashMap<>();
    private final Map<String, String> routeDrivers = new HashMap<>();
    /** The auto-bidding settings (AutoBiddingInfoEntity's JSON) by id, and each one's driver. */
    private final Map<String, JsonObject> autoBids = new HashMap<>();
    private final Map<String, String> autoBidDrivers = new HashMap<>();
    /** "auto_bidding_id/yyyyMMdd": a day a setting was cancelled for (carpool/support/driver/autoBidding/batch). */
    private final Set<String> autoBidDaysOff = new HashSet<>();
    /** The fields of an auto-bidding setting that POST keeps: {form field, AutoBiddingInfoEntity's name}. */
    static final String[][] AUTO_BID_FIELDS = {{"autobidding_type", "type"}, {"route_id", "route_id"},
            {"seats_count", "seats_count"}, {"match_percent", "match_percent"}, {"has_sameway_friends", "has_sameway_friends"},
            {"out_call_switch", "out_call_switch"}, {"max_order_count", "max_order_count"}};

    public DriverOrders(StubStore store, WalletAccounts wallets) {
        this.store = store;
        this.wallets = wallets;
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        String cid = param(params, "user_cid");
        switch (path) {
            case "carpooldriver/packRide/bid":
                allow(method, "PUT");
                return cid.isEmpty() ? notLoggedIn() : bidPack(cid, params);
            case "carpool/his/driver/ride/list/todo":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : todo(cid);
            case "carpool/book/ride/status":
                allow(method, "GET");
                return rideStatus(param(params, "ride_id"));
            case "carpool/driverquery/rides/checkMulti":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : checkMulti(cid, param(params, "ride_id"), param(params, "last_ride_id"), param(params, "bid_type"));
            case "user/driver/verify/update/driverLic":
                allow(method, "PUT");
                return cid.isEmpty() ? notLoggedIn() : saveLicence(cid, params);
            case "user/driver/carinfo":
                allow(method, "GET", "PUT");
                if (cid.isEmpty()) {
                    return notLoggedIn();
                }
                return method.equals("PUT") ? saveCar(cid, params) : cars(cid);
            case "user/driver/verify/submit":
                allow(method, "POST");
                return cid.isEmpty() ? notLoggedIn() : submitVerify(cid);
            case "user/driver/info/base":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : driverInfo(cid);
            case "recognition/ocr":
                allow(method, "POST");
                return cid.isEmpty() ? notLoggedIn() : ok();
            case "recognition/ocr/idcard":
                allow(method, "GET");
                if (cid.isEmpty()) {
                    return notLoggedIn();
                }
                JsonObject read = ok();
                read.addProperty("processing", 2);
                return read;
            case "user/driver/verify/update/idcardPhotos":
                allow(method, "POST");
                if (cid.isEmpty()) {
                    return notLoggedIn();
                }
                keep(params, ID_PHOTO_FIELDS, certification(cid).idPhotos);
                return ok();
            case "user/driver/verify/save/carphotos":
                allow(method, "POST");
                return cid.isEmpty() ? notLoggedIn() : saveCarPhotos(cid, params);
            case "user/driver/carInfo/check":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : checkCarOwner(cid, param(params, "car_owner_name"));
            case "carpool/support/driver/usualRoute":
                allow(method, "GET", "POST", "DELETE");
                if (cid.isEmpty()) {
                    return notLoggedIn();
                }
                if (method.equals("DELETE")) {
                    return deleteRoute(cid, param(params, "route_id"));
                }
                return method.equals("POST") ? saveRoute(cid, params) : route(cid, param(params, "route_id"));
            case "carpool/support/driver/autoBidding":
                allow(method, "GET", "POST", "DELETE");
                if (cid.isEmpty()) {
                    return notLoggedIn();
                }
                return method.equals("POST") ? saveAutoBid(cid, params) : autoBid(cid, param(params, "auto_bidding_id"), method.equals("DELETE"));
            case "carpool/support/driver/route/autoBidding/list":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : autoBidsForRide(cid, param(params, "ride_id"));
            case "carpool/support/driver/autoBidding/batch":
                allow(method, "DELETE");
                if (cid.isEmpty()) {
                    return notLoggedIn();
                }
                if (!cid.equals(autoBidDrivers.get(param(params, "auto_bidding_id"))) || !param(params, "publish_date").matches("\\d{8}")) {
                    return fail(CODE_RIDE_UNAVAILABLE, "自动抢单不存在");
                }
                autoBidDaysOff.add(param(params, "auto_bidding_id") + "/" + param(params, "publish_date"));
                return ok();
            case "carpool/support/driver/route/usual/list":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : routes(cid);
            case "carpooldriver/query/pre-onride/recognition-check":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : preRideCheck(cid, param(params, "ride_id"));
            case "carpooldriver/ride/status":
                allow(method, "PUT");
                return cid.isEmpty() ? notLoggedIn() : tripStatus(cid, param(params, "ride_id"), param(params, "status"));
            case "carpooldriver/query/ride/batch/gather/highwayFee":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : highwayFees(cid, param(params, "rideIds"));
            case "carpooldriver/ride/batch/gather/highwayFee":
                allow(method, "POST");
                return cid.isEmpty() ? notLoggedIn() : askHighwayFees(cid, param(params, "highwayFeeListJson"));
            case "carpool/im/driver/remind/highway":
                allow(method, "GET", "POST");
                if (cid.isEmpty()) {
                    return notLoggedIn();
                }
                return method.equals("POST") ? remindHighwayFee(cid, param(params, "ride_id")) : highwayFee(cid, param(params, "ride_id"));
            case "payment/carpool/driver/freeCharge/Info":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : freeChargeInfo(cid, param(params, "ride_id"));
            case "payment/carpool/driver/freeCharge":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : freeCharge(cid, param(params, "ride_id"), param(params, "free_amount"));
            case "carpool/book/user/talreVex/type":
                allow(method, "GET");
                return crossCityType(params);
            case "carpool/support/base/data/innercity/hotList/zone":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : hotZones(cid, param(params, "latitude"), param(params, "longitude"));
            default:
                return null;
        }
    }

    /** The city of MapWebService.CITIES a point lies in (its adcode), or null for a point outside them all. */
    private static String cityAt(String lat, String lng) {
        for (Object[] city : MapWebService.CITIES) {
            if (MapWebService.distance(Double.parseDouble(lat), Double.parseDouble(lng), (double) city[4], (double) city[5]) <= MapWebService.CITY_RADIUS_M) {
                return (String) city[0];
            }
        }
        return null;
    }

    /** The ends of the new rides inside the point's city, one zone (and one business) each, most rides first. */
    private JsonObject hotZones(String cid, String lat, String lng) {
        if (!lat.matches("-?\\d+(\\.\\d+)?") || !lng.matches("-?\\d+(\\.\\d+)?")) {
            return fail(CODE_RIDE_UNAVAILABLE, "请选择起点");
        }
        String city = cityAt(lat, lng);
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (StubStore.Ride ride : store.newRides(cid)) {
            Map<String, String> f = ride.fields;
            try {
                if (city != null && city.equals(cityAt(f.get("start_latitude"), f.get("start_longitude")))
                        && city.equals(cityAt(f.get("end_latitude"), f.get("end_longitude"))) && f.get("end_address") != null) {
                    counts.merge(f.get("end_address"), 1, Integer::sum);
                }
            } catch (NullPointerException | NumberFormatException e) {
                // a ride without coordinates is in no zone
            }
        }
        List<String> names = new ArrayList<>(counts.keySet());
        names.sort((a, b) -> counts.get(b) - counts.get(a)); // stable: first placed first on a tie
        String cityName = "";
        for (Object[] c : MapWebService.CITIES) {
            if (c[0].equals(city)) {
                cityName = (String) c[2];
            }
        }
        JsonArray zones = new JsonArray();
        for (String name : names) {
            JsonObject business = new JsonObject();
            business.addProperty("business", name);
            business.addProperty("area_name", name);
            business.addProperty("ride_count", counts.get(name));
            business.addProperty("city_id", city == null ? 0 : Integer.parseInt(city));
            business.addProperty("city_name", cityName);
            JsonArray businesses = new JsonArray();
            businesses.add(business);
            JsonObject zone = new JsonObject();
            zone.addProperty("name", name);
            zone.addProperty("ride_total_count", counts.get(name));
            zone.add("hot_business", businesses);
            zones.add(zone);
        }
        JsonObject json = ok();
        json.addProperty("city_id", city == null ? 0 : Integer.parseInt(city));
        json.addProperty("total_count", zones.size());
        json.add("hot_business_zone", zones);
        return json;
    }

    private static JsonObject crossCityType(Map<String, String> params) {
        String[] point = {param(params, "start_latitude"), param(params, "start_longitude"), param(params, "end_latitude"), param(params, "end_longitude")};
        for (String value : point) {
            if (!value.matches("-?\\d+(\\.\\d+)?")) {
                return fail(CODE_RIDE_UNAVAILABLE, "请选择起终点");
            }
        }
        String start = cityAt(point[0], point[1]);
        JsonObject json = ok();
        json.addProperty("cross_city_type", start != null && start.equals(cityAt(point[2], point[3])) ? 1 : 2);
        return json;
    }

    private JsonObject saveRoute(String cid, Map<String, String> params) {
        String id = param(params, "usual_route_id");
        if (id.isEmpty()) {
            id = String.valueOf(routes.size() + 1);
        } else if (!cid.equals(routeDrivers.get(id))) {
            return fail(CODE_RIDE_UNAVAILABLE, "路线不存在");
        }
        JsonObject route = new JsonObject();
        number(route, "usual_route_id", id);
        route.addProperty("usual_route_name", param(params, "route_name"));
        route.addProperty("usual_route_type", 3);
        route.addProperty("plan_start_time", param(params, "plan_start_time"));
        number(route, "push_state", param(params, "push_state"));
        number(route, "push_days", param(params, "push_days"));
        for (String end : new String[]{"start", "end"}) {
            JsonObject poi = new JsonObject();
            poi.addProperty("longitude", param(params, end + "_lon"));
            poi.addProperty("latitude", param(params, end + "_lat"));
            poi.addProperty("long_address", param(params, end + "_long_addr"));
            poi.addProperty("short_address", param(params, end + "_short_addr"));
            route.add(end + "_poi", poi);
        }
        JsonObject before = routes.get(id); // an edit keeps the route's auto bidding (POST carpool/support/driver/autoBidding)
        for (String field : new String[]{"auto_bidding_id", "auto_bidding_state", "autobid_status"}) {
            if (before != null && before.has(field)) {
                route.add(field, before.get(field));
            }
        }
        routes.put(id, route);
        routeDrivers.put(id, cid);
        JsonObject json = ok();
        number(json, "usual_route_id", id);
        json.add("usual_route", route);
        return json;
    }

    /** The driver turns auto bidding on (or changes it) for one of his usual routes. */
    private JsonObject saveAutoBid(String cid, Map<String, String> params) {
        JsonObject route = routes.get(param(params, "route_id"));
        String id = param(params, "auto_bidding_id");
        if (id.isEmpty() || "0".equals(id)) {
            id = route != null && route.has("auto_bidding_id") ? route.get("auto_bidding_id").getAsString() : String.valueOf(autoBids.size() + 1);
        }
        if (route == null || !cid.equals(routeDrivers.get(param(params, "route_id")))
                || (autoBids.containsKey(id) && !cid.equals(autoBidDrivers.get(id)))) {
            return fail(CODE_RIDE_UNAVAILABLE, "路线不存在");
        }
        JsonObject bid = new JsonObject();
        number(bid, "auto_bidding_id", id);
        for (String[] field : AUTO_BID_FIELDS) {
            number(bid, field[1], param(params, field[0]));
        }
        bid.addProperty("plan_start_time", param(params, "plan_start_time"));
        bid.addProperty("autobid_status", "new");
        bid.addProperty("status", "new");
        autoBids.put(id, bid);
        autoBidDrivers.put(id, cid);
        number(route, "auto_bidding_id", id);
        route.addProperty("auto_bidding_state", 1);
        route.addProperty("autobid_status", "new");
        JsonObject json = ok();
        number(json, "auto_bidding_id", id);
        return json;
    }

    /** The driver's auto-bidding setting, turned off first when cancel. */
    private JsonObject autoBid(String cid, String id, boolean cancel) {
        JsonObject bid = autoBids.get(id);
        if (bid == null || !cid.equals(autoBidDrivers.get(id))) {
            return fail(CODE_RIDE_UNAVAILABLE, "自动抢单不存在");
        }
        if (cancel) {
            bid.addProperty("isCanceled", true);
            bid.remove("autobid_status");
            bid.remove("status");
            JsonObject route = routes.get(bid.has("route_id") ? bid.get("route_id").getAsString() : "");
            if (route != null && route.has("auto_bidding_id") && id.equals(route.get("auto_bidding_id").getAsString())) {
                route.remove("auto_bidding_id");
                route.addProperty("auto_bidding_state", 0);
                route.remove("autobid_status");
            }
        }
        JsonObject json = ok();
        json.add("auto_bidding_info", bid.deepCopy());
        return json;
    }

    /** The driver's auto-bidding settings still bidding on the day of a ride he drives. */
    private JsonObject autoBidsForRide(String cid, String rideId) {
        StubStore.Ride ride = store.ride(rideId);
        if (ride == null || !cid.equals(ride.driverCid)) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        String day = (StubServer.compactTime(ride.fields.get("plan_start_time")) + "00000000").substring(0, 8);
        JsonArray list = new JsonArray();
        autoBids.keySet().stream().sorted(Comparator.comparingLong(Long::parseLong)).forEach(id -> {
            JsonObject bid = autoBids.get(id);
            if (!cid.equals(autoBidDrivers.get(id)) || !bid.has("autobid_status") || autoBidDaysOff.contains(id + "/" + day)) {
                return;
            }
            JsonObject item = bid.deepCopy();
            JsonObject route = routes.get(bid.has("route_id") ? bid.get("route_id").getAsString() : "");
            if (route != null) {
                item.add("start_poi", route.get("start_poi"));
                item.add("end_poi", route.get("end_poi"));
            }
            String time = day + (bid.get("plan_start_time").getAsString().replaceAll("\\D", "") + "0000").substring(0, 4) + "00";
            item.addProperty("plan_earliest_time", time);
            item.addProperty("plan_latest_time", time);
            list.add(item);
        });
        JsonObject json = ok();
        json.add("auto_bidding_list", list);
        return json;
    }

    private JsonObject route(String cid, String id) {
        if (!cid.equals(routeDrivers.get(id))) {
            return fail(CODE_RIDE_UNAVAILABLE, "路线不存在");
        }
        JsonObject json = ok();
        json.add("info", routes.get(id).deepCopy());
        return json;
    }

    private JsonObject routes(String cid) {
        JsonArray list = new JsonArray();
        routes.keySet().stream().filter(id -> cid.equals(routeDrivers.get(id))).sorted(Comparator.comparingLong(Long::parseLong))
                .forEach(id -> list.add(routes.get(id).deepCopy()));
        JsonObject json = ok();
        json.add("routes", list);
        return json;
    }

    private JsonObject deleteRoute(String cid, String id) {
        if (!cid.equals(routeDrivers.get(id))) {
            return fail(CODE_RIDE_UNAVAILABLE, "路线不存在");
        }
        routes.remove(id);
        routeDrivers.remove(id);
        return ok();
    }

    /** The driver's trip moves on (TRIP_STATUSES, forward only): the ride's driver_status, which the order pages read. */
    private JsonObject tripStatus(String cid, String rideId, String status) {
        StubStore.Ride ride = store.ride(rideId);
        int next = status.matches("\\d{2}") ? Integer.parseInt(status) : 0;
        if (ride == null || !cid.equals(ride.driverCid) || !"replied".equals(ride.status)
                || !List.of(TRIP_STATUSES).contains(next) || next <= ride.driverStatus) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单状态已变化");
        }
        ride.driverStatus = next;
        return ok();
    }

    private JsonObject preRideCheck(String cid, String rideId) {
        StubStore.Ride ride = store.ride(rideId);
        if (ride == null || !cid.equals(ride.driverCid)) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject check = new JsonObject();
        check.addProperty("need_recognition", 0);
        check.addProperty("hit_scene_type", 0);
        JsonObject json = ok();
        json.add("recognition_info", check);
        return json;
    }

    /** The driver's taken ride's fares in fen: {ride fee (the price placed), thanks fee}; null when not the driver's. */
    private long[] fares(String cid, String rideId) {
        StubStore.Ride ride = store.ride(rideId);
        if (ride == null || !cid.equals(ride.driverCid) || "cancelled".equals(ride.status)) {
            return null;
        }
        BigDecimal price = new BigDecimal(ride.fields.getOrDefault("price", "0").trim());
        BigDecimal placed = new BigDecimal(ride.fields.getOrDefault("suggest_price", price.toPlainString()).trim());
        return new long[]{placed.movePointRight(2).longValue(), price.subtract(placed).movePointRight(2).longValue()};
    }

    private JsonObject freeChargeInfo(String cid, String rideId) {
        long[] fares = fares(cid, rideId);
        if (fares == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject json = ok();
        json.addProperty("free_charge_enable", store.ride(rideId).fields.containsKey("driver_free_money") ? 1 : 2);
        json.addProperty("ride_fee", fares[0]);
        json.addProperty("thanks_fee", fares[1]);
        json.addProperty("extra_fee", 0);
        return json;
    }

    private JsonObject freeCharge(String cid, String rideId, String amount) {
        long[] fares = fares(cid, rideId);
        long fen = amount.matches("\\d{1,9}") ? Long.parseLong(amount) : 0;
        if (fares == null || store.ride(rideId).fields.containsKey("driver_free_money")
                || fen < 1 || fen > fares[0] + fares[1] - 1) {
            return fail(CODE_RIDE_UNAVAILABLE, "无法免单");
        }
        store.ride(rideId).fields.put("driver_free_money", String.valueOf(fen));
        return ok();
    }

    private JsonObject highwayFees(String cid, String rideIds) {
        JsonArray list = new JsonArray();
        long asked = 0;
        for (String id : rideIds.split(",")) {
            if (fares(cid, id.trim()) == null) {
                return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
            }
            String fee = store.ride(id.trim()).fields.get("high_way_price");
            asked += fee == null ? 0 : Long.parseLong(fee);
            list.add(highwayFeeItem(id.trim()));
        }
        JsonObject json = ok();
        json.addProperty("rideIds", rideIds);
        json.addProperty("had_gather", asked > 0);
        json.addProperty("had_Pay", false);
        json.addProperty("high_way_price", asked);
        json.addProperty("high_way_price_not_pay", asked);
        json.add("list", list);
        return json;
    }

    /** HighwayFeeEntity: the highway fee of a ride as its driver asked it (none: 0, not asked). */
    private JsonObject highwayFeeItem(String rideId) {
        Map<String, String> fields = store.ride(rideId).fields;
        String fee = fields.get("high_way_price");
        JsonObject item = new JsonObject();
        item.addProperty("rideId", rideId);
        item.addProperty("passagerEndPoint", fields.get("end_address"));
        item.addProperty("high_way_price", fee == null ? 0 : Long.parseLong(fee));
        item.addProperty("highway_money_min_fen", HIGHWAY_FEN[0]);
        item.addProperty("highway_money_max_fen", HIGHWAY_FEN[1]);
        item.addProperty("gather_highway_status", fee == null ? 1 : 2);
        item.addProperty("highway_fee_status", fee == null ? 0 : 1);
        item.addProperty("pay_highway_status", fee == null ? 0 : 1);
        return item;
    }

    private JsonObject highwayFee(String cid, String rideId) {
        StubStore.Ride ride = store.ride(rideId);
        if (ride == null || !(cid.equals(ride.driverCid) || cid.equals(ride.passengerCid)) || "cancelled".equals(ride.status)) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject fee = highwayFeeItem(rideId);
        fee.addProperty("version", 1);
        JsonObject json = ok();
        json.add("highwayfee", fee);
        return json;
    }

    private JsonObject remindHighwayFee(String cid, String rideId) {
        if (fares(cid, rideId) == null || !"1".equals(store.ride(rideId).fields.get("pay_highway_status"))) {
            return fail(CODE_RIDE_UNAVAILABLE, "没有待支付的额外费用");
        }
        return ok();
    }

    private JsonObject askHighwayFees(String cid, String feesJson) {
        Map<String, String> fees = new HashMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(feesJson).getAsJsonArray()) {
                fees.put(e.getAsJsonObject().get("rideId").getAsString(), e.getAsJsonObject().get("price").getAsString());
            }
        } catch (RuntimeException e) {
            fees.clear();
        }
        for (Map.Entry<String, String> fee : fees.entrySet()) {
            long fen = fee.getValue().matches("\\d{1,9}") ? Long.parseLong(fee.getValue()) : 0;
            if (fares(cid, fee.getKey()) == null || store.ride(fee.getKey()).fields.containsKey("high_way_price")
                    || fen < HIGHWAY_FEN[0] || fen > HIGHWAY_FEN[1]) {
                return fail(CODE_RIDE_UNAVAILABLE, "无法发起收款");
            }
        }
        if (fees.isEmpty()) {
            return fail(CODE_RIDE_UNAVAILABLE, "无法发起收款");
        }
        for (Map.Entry<String, String> fee : fees.entrySet()) {
            store.ride(fee.getKey()).fields.put("high_way_price", fee.getValue());
            store.ride(fee.getKey()).fields.put("pay_highway_status", "1");
        }
        JsonObject json = ok();
        json.addProperty("status", 1);
        return json;
    }

    private Certification certification(String cid) {
        return certifications.computeIfAbsent(cid, key -> new Certification());
    }

    private JsonObject saveLicence(String cid, Map<String, String> params) {
        Certification certification = certification(cid);
        String licenceIdNo = WalletAccounts.decrypt(param(params, "licence_id_no"));
        if (!licenceIdNo.isEmpty()) {
            certification.licenceIdNo = licenceIdNo;
        }
        keep(params, LICENCE_FIELDS, certification.licence);
        return ok();
    }

    private JsonObject saveCar(String cid, Map<String, String> params) {
        if (param(params, "car_no").isEmpty()) {
            return fail(CODE_RIDE_UNAVAILABLE, "请填写车牌号");
        }
        List<Map<String, String>> cars = certification(cid).cars;
        Map<String, String> car = null;
        for (Map<String, String> kept : cars) {
            if (kept.get("car_id").equals(param(params, "car_id"))) {
                car = kept;
            }
        }
        if (car == null) {
            car = new HashMap<>();
            car.put("car_id", String.valueOf(cars.size() + 1));
            cars.add(car);
        }
        for (String field : CAR_FIELDS) {
            car.put(field, param(params, field));
        }
        car.put("car_color", param(params, "car_color"));
        car.put("vehicle_type", param(params, "vehicle_type"));
        return ok();
    }

    /** The fields sent non-empty, kept. */
    private static void keep(Map<String, String> params, String[] fields, Map<String, String> kept) {
        for (String field : fields) {
            if (!param(params, field).isEmpty()) {
                kept.put(field, param(params, field));
            }
        }
    }

    private JsonObject saveCarPhotos(String cid, Map<String, String> params) {
        List<Map<String, String>> cars = certification(cid).cars;
        String carId = param(params, "car_id").equals("0") && !cars.isEmpty() ? cars.get(0).get("car_id") : param(params, "car_id");
        for (Map<String, String> car : cars) {
            if (car.get("car_id").equals(carId)) {
                keep(params, CAR_PHOTO_FIELDS, car);
                return ok();
            }
        }
        return fail(CODE_RIDE_UNAVAILABLE, "请先认证车辆");
    }

    private JsonObject checkCarOwner(String cid, String ownerName) {
        if (certification(cid).cars.isEmpty()) {
            return fail(CODE_RIDE_UNAVAILABLE, "请先认证车辆");
        }
        String[] identity = wallets.identity(cid);
        JsonObject json = ok();
        json.addProperty("is_identity", identity == null ? 0 : 1);
        json.addProperty("is_same", identity != null && identity[0].equals(ownerName) ? 1 : 0);
        return json;
    }

    private JsonObject cars(String cid) {
        Certification certification = certification(cid);
        JsonArray list = new JsonArray();
        for (Map<String, String> car : certification.cars) {
            JsonObject json = new JsonObject();
            number(json, "car_id", car.get("car_id"));
            for (String field : CAR_FIELDS) {
                json.addProperty(field, car.get(field));
            }
            for (String field : CAR_PHOTO_FIELDS) {
                json.addProperty(field, car.get(field));
            }
            JsonArray contracts = new JsonArray(); // sent comma-joined, read as a list
            for (String url : car.get("vehicle_contract_url").split(",")) {
                if (!url.isEmpty()) {
                    contracts.add(url);
                }
            }
            json.add("vehicle_contract_url", contracts);
            json.remove("car_type"); // CarInfoEntity's car_type is a number
            number(json, "car_type", car.get("car_type"));
            number(json, "car_color", car.get("car_color"));
            number(json, "vehicle_type", car.get("vehicle_type"));
            json.addProperty("car_certify_status", certification.status);
            json.addProperty("is_default", list.size() == 0 ? 1 : 0);
            list.add(json);
        }
        JsonObject json = ok();
        json.add("car_info_list", list);
        return json;
    }

    private JsonObject submitVerify(String cid) {
        Certification certification = certification(cid);
        if (wallets.identity(cid) == null || certification.licenceIdNo == null || certification.cars.isEmpty()) {
            return fail(CODE_RIDE_UNAVAILABLE, "认证资料不完整");
        }
        certification.status = VERIFY_ING;
        JsonObject json = ok();
        json.add("driver_info", driverInfoJson(certification, wallets.identity(cid)));
        return json;
    }

    /** The reviewers pass a record under review: the driver and each car verified (VERIFY_YES). */
    synchronized boolean passReview(String cid) {
        Certification certification = certifications.get(cid);
        if (certification == null || certification.status != VERIFY_ING) {
            return false;
        }
        certification.status = VERIFY_YES;
        return true;
    }

    /** The user's driverinfo (DriverInfoEntity) in the user's profile (UserInfo.userinfo): null for one who never certified. */
    synchronized JsonObject profileDriverInfo(String cid) {
        Certification certification = certifications.get(cid);
        return certification == null ? null : driverInfoJson(certification, wallets.identity(cid));
    }

    private JsonObject driverInfo(String cid) {
        Certification certification = certification(cid);
        JsonObject json = ok();
        json.add("driver_info", driverInfoJson(certification, wallets.identity(cid)));
        json.addProperty("first_verify", certification.status == VERIFY_INIT ? 1 : 0);
        return json;
    }

    /** DriverInfoEntity's fields of the record; identity: {name, ID number} or null. */
    private static JsonObject driverInfoJson(Certification certification, String[] identity) {
        JsonObject json = new JsonObject();
        json.addProperty("allVerified", certification.status);
        json.addProperty("driver_lic_status", certification.status);
        // the documents' photo states: the licence photo and the car's licence photo, the same state
        json.addProperty("havedriverlicensephoto", certification.status);
        json.addProperty("havelicensephoto", certification.status);
        json.addProperty("real_name", identity == null ? null : identity[0]);
        json.addProperty("licence_id_no", certification.licenceIdNo);
        json.addProperty("driverlicensephotourl", certification.licence.get("driver_license_url"));
        json.addProperty("licence_back_url", certification.licence.get("driver_license_back_url"));
        json.addProperty("licenseissuedate", certification.licence.get("licence_issue_date"));
        json.addProperty("license_expire_date", certification.licence.get("license_expire_date"));
        for (String field : ID_PHOTO_FIELDS) {
            json.addProperty(field, certification.idPhotos.get(field));
        }
        json.addProperty("lic_check_pass", certification.licenceIdNo != null);
        json.addProperty("car_check_pass", !certification.cars.isEmpty());
        if (!certification.cars.isEmpty()) {
            Map<String, String> car = certification.cars.get(0);
            json.addProperty("carplate", car.get("car_no"));
            json.addProperty("cartype", car.get("car_type"));
            json.addProperty("cartypename", car.get("car_type_name"));
            number(json, "carcolor", car.get("car_color"));
            json.addProperty("vin", car.get("vin"));
            json.addProperty("licensephotourl", car.get("car_license_url"));
            json.addProperty("car_owner_name", car.get("car_owner_name"));
        }
        return json;
    }

    private JsonObject bidPack(String cid, Map<String, String> params) {
        List<String> rideIds = new ArrayList<>();
        for (String name : new String[]{"ride_id", "other_ride_id", "ride_three_id"}) {
            String id = param(params, name).split(",")[0].trim();
            if (!id.isEmpty() && !rideIds.contains(id)) {
                rideIds.add(id);
            }
        }
        if (rideIds.size() < 2) {
            return fail(CODE_RIDE_UNAVAILABLE, "拼单订单不存在");
        }
        synchronized (store) { // no single bid between the check and the taking
            for (String id : rideIds) {
                StubStore.Ride ride = store.ride(id);
                if (ride == null || !"new".equals(ride.status) || ride.passengerCid.equals(cid)) {
                    return fail(CODE_RIDE_UNAVAILABLE, "订单已被抢");
                }
            }
            for (String id : rideIds) {
                store.bid(cid, id);
            }
        }
        Pack pack = new Pack();
        pack.id = param(params, "pack_id").isEmpty() ? rideIds.get(0) : param(params, "pack_id");
        pack.driverCid = cid;
        pack.rideIds = rideIds;
        packs.add(pack);
        JsonObject json = ok();
        json.addProperty("pack_id", pack.id);
        JsonArray ids = new JsonArray();
        rideIds.forEach(ids::add);
        json.add("ride_ids", ids);
        return json;
    }

    private JsonObject todo(String cid) {
        List<String> taken = new ArrayList<>();
        for (StubStore.Ride ride : store.ridesOf(cid)) {
            taken.add(String.valueOf(ride.id));
        }
        JsonArray list = new JsonArray();
        List<Pack> listed = new ArrayList<>();
        for (String id : taken) {
            Pack pack = packOf(cid, id);
            if (listed.contains(pack)) {
                continue;
            }
            JsonObject ride = ride(store.ride(id));
            ride.addProperty("status", "replied");
            ride.addProperty("status_content", "已接单"); // the home card's status line (as ImMessages' statusDesc)
            if (pack != null) {
                listed.add(pack);
                ride.addProperty("pack_id", pack.id);
                JsonArray others = new JsonArray();
                for (String other : pack.rideIds) {
                    if (!other.equals(id) && taken.contains(other)) {
                        others.add(ride(store.ride(other)));
                    }
                }
                ride.add("other_ride", others);
            }
            list.add(ride);
        }
        JsonObject json = ok();
        json.add("list", list);
        return json;
    }

    private JsonObject rideStatus(String rideId) {
        if (rideId.isEmpty()) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject json = ok();
        StubStore.Ride ride = store.ride(rideId);
        json.addProperty("valid_status", ride != null && "new".equals(ride.status) ? 1 : 0);
        json.addProperty("route_valid_status", 1);
        json.addProperty("new_ride_id", 0);
        return json;
    }

    /** Whether a ride still waiting joins the trip of a ride the driver took (either of the two ids): that trip's rides and the new one, or multiFlag 0. */
    private JsonObject checkMulti(String cid, String rideId, String lastRideId, String bidType) {
        JsonObject json = ok();
        json.addProperty("multiFlag", 0);
        StubStore.Ride last = store.ride(lastRideId), ride = store.ride(rideId);
        if (ride != null && cid.equals(ride.driverCid)) { // the callers differ in which id is the driver's ride
            String id = rideId;
            rideId = lastRideId;
            lastRideId = id;
            last = ride;
            ride = store.ride(rideId);
        }
        if (last == null || !cid.equals(last.driverCid) || !"replied".equals(last.status) || last.driverStatus >= 70
                || ride == null || !"new".equals(ride.status) || ride.passengerCid.equals(cid)) {
            return json;
        }
        JsonArray list = new JsonArray();
        Pack pack = packOf(cid, lastRideId);
        for (String id : pack == null ? List.of(lastRideId) : pack.rideIds) {
            StubStore.Ride taken = store.ride(id);
            if (taken != null && cid.equals(taken.driverCid) && "replied".equals(taken.status)) {
                JsonObject item = new JsonObject();
                number(item, "ride_id", id);
                item.addProperty("bid_type", 0);
                list.add(item);
            }
        }
        JsonObject item = new JsonObject();
        number(item, "ride_id", rideId);
        number(item, "bid_type", bidType);
        list.add(item);
        json.addProperty("multiFlag", 1);
        json.add("ride_list", list);
        return json;
    }

    /** The driver's pack with the ride, null when the driver took it by a single bid. */
    private Pack packOf(String cid, String rideId) {
        for (Pack pack : packs) {
            if (pack.driverCid.equals(cid) && pack.rideIds.contains(rideId)) {
                return pack;
            }
        }
        return null;
    }

    /** NewGeneralOtherRideEntity's fields of a taken ride. */
    private static JsonObject ride(StubStore.Ride ride) {
        JsonObject json = new JsonObject();
        json.addProperty("business_id", ride.id);
        json.addProperty("driver_status", ride.driverStatus);
        json.addProperty("passenger_status", ride.passengerStatus);
        return json;
    }

}
