// Stands in for the app's backend (the server behind HostConfig's REST host, which this build
// cannot reach): the in-memory records behind StubServer's endpoints. Nothing is kept on disk, so
// a new StubServer starts with no users, codes, logins, consent records, trips, rides, coupons,
// credit records, friend requests, IM sessions or releases; only the redeem codes of COUPON_SETS
// and the cities of OPEN_CITIES are there from the start.
package com.belralor.booking.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubStore {

    /** A user of the app, made at the first code login of a phone number. Roles: 1 passenger, 2 driver. */
    static final class User {
        String cid;
        String phone;
        String regtime;
        String latestlogintime;
        int role = 1;
        int currentrole = 1;
        /** SHA-256 of the cid and the login password; null until a password is set. */
        String passwordHash;
    }

    /** One login: the access token ("ticket", sent back as "Authorization: Bearer ...") and the user token. */
    static final class Session {
        String ticket;
        String token;
        User user;
        /** True only for the login that made the user. */
        boolean newUser;
    }

    /** A trip a driver published: its id, the driver and the fields sent. */
    static final class Route {
        long id;
        String driverCid;
        Map<String, String> fields;
    }

    /**
     * A passenger's ride. status "new" (waiting for a driver), "replied" (a driver's bid took it)
     * or "cancelled"; the side statuses are the ones the order pages read (bigStatus = the larger):
     * passenger 10 waiting, 20 booked, 90 cancelled; driver 0, 20 booked, 90 cancelled.
     */
    static final class Ride {
        long id;
        String passengerCid;
        String driverCid;
        String status = "new";
        int passengerStatus = 10;
        int driverStatus;
        String createTime;
        String replyTime;
        String cancelTime;
        Map<String, String> fields;
        /** The phone of the passenger's account when placed (null for a cid with no login here). */
        String passengerPhone;
        /** The policy number of the free insurance the passenger's boarding starts (CarpoolChanges); null before. */
        String insuranceNo;
    }

    /**
     * A kind of coupon that a redeem code gives (CouponSetEntity): coupon_type 1 cash (discount is
     * the yuan off), 2 a discount (discount is the fraction paid); type 1 carpool, 2 taxi.
     */
    static final class CouponSet {
        final String id;
        final String code;
        final String title;
        final int couponType;
        final int type;
        final float discount;
        final int validDays;

        CouponSet(String id, String code, String title, int couponType, int type, float discount, int validDays) {
            this.id = id;
            this.code = code;
            this.title = title;
            this.couponType = couponType;
            this.type = type;
            this.discount = discount;
            this.validDays = validDays;
        }
    }

    /** The redeem codes this backend knows (entered on AddCouponActivity), by code. */
    static final Map<String, CouponSet> COUPON_SETS = new LinkedHashMap<>();

    static {
        for (CouponSet set : new CouponSet[]{
                new CouponSet("101", "SFC5", "五元顺风车券", 1, 1, 5f, 30),
                new CouponSet("102", "TAXI10", "十元出租车券", 1, 2, 10f, 30),
                new CouponSet("103", "SFC85", "顺风车八五折券", 2, 1, 0.85f, 7)}) {
            COUPON_SETS.put(set.code, set);
        }
    }

    /** A coupon a user redeemed: its set, owner (user_cid and owner_role 1 passenger, 2 driver) and validity. */
    static final class Coupon {
        long id;
        String cid;
        int ownerRole;
        CouponSet set;
        String createTime;
        Date validBegin;
        Date expire;
        /** When it paid for a ride (yyyy-MM-dd HH:mm:ss) and the ride's id; null while unused. */
        String usedTime;
        String rideId;
    }

    /** A user's credit score (credit_point) and the day it was evaluated (yyyyMMdd). */
    static final class Credit {
        int point;
        String date;
    }

    /** The score a user's credit record starts at. */
    static final int START_CREDIT_POINT = 100;

    /** A friend request: who asked whom, with the note (comment) and time of the last one sent. */
    static final class FriendRequest {
        String fromCid;
        String toCid;
        String comment;
        String time;
    }

    /** A chat session of two users about a ride (or a route): one id, the same for both sides. */
    static final class ImSession {
        String id;
        String cid;
        String otherCid;
        String rideId;
        String routeId;
        /** When it was last asked for (the chat screen opening it): the order of asks. */
        long asked;
    }

    /**
     * The cities the service is open in (ProvinceCityEntity): id, province_name, province_ename,
     * city_name, city_ename, baidu_city_id, hot, is_booking_open, is_taxi_open.
     */
    static final Object[][] OPEN_CITIES = {
            {1, "北京市", "beijing", "北京市", "beijing", 131, 1, 1, 1},
            {2, "上海市", "shanghai", "上海市", "shanghai", 289, 1, 1, 1},
            {3, "广东省", "guangdong", "广州市", "guangzhou", 257, 0, 1, 0},
            {4, "浙江省", "zhejiang", "杭州市", "hangzhou", 179, 0, 1, 0}};

    /** A release of the app the backend publishes (AppVersion): version, minimum version, commit, what is new. */
    static final class Release {
        String version;
        String minVersion;
        String commit;
        String description;
    }

    /** The number an uplink check's SMS goes to (user/code/up's upload_phone). */
    static final String UPLINK_NUMBER = "1069000012345";

    private final SecureRandom random = new SecureRandom();
    /** The latest release published; none until a release is published. */
    private Release release;
    private int releaseCount;
    /** phone -> the last code sent to it, until a login uses it. */
    private final Map<String, String> codes = new HashMap<>();
    /** phone -> the code of its uplink check, until the SMS arrives. */
    private final Map<String, String> upCodes = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    /** ticket and user token -> their session. */
    private final Map<String, Session> sessions = new HashMap<>();
    /** cid + "/" + business_type -> the agreement version the user agreed to. */
    private final Map<String, String> consents = new HashMap<>();
    private long nextCid = 10000001L;
    private final Map<Long, Route> routes = new LinkedHashMap<>();
    private final Map<Long, Ride> rides = new LinkedHashMap<>();
    /** station_route_id -> its station rides (station_ride_id -> the last status a driver set), in order of first set. */
    private final Map<String, Map<String, Integer>> stationRides = new HashMap<>();
    private long nextRouteId = 3000001L;
    private long nextRideId = 5000001L;
    /** user_cid -> the coupons the user redeemed, oldest first. */
    private final Map<String, List<Coupon>> coupons = new HashMap<>();
    private long nextCouponId = 7000001L;
    /** user_cid -> the user's credit record. */
    private final Map<String, Credit> credits = new HashMap<>();
    /** fromCid + ">" + toCid -> the request. */
    private final Map<String, FriendRequest> friendRequests = new LinkedHashMap<>();
    /** session id -> the session. */
    private final Map<String, ImSession> imSessions = new LinkedHashMap<>();
    private long imSessionAsks;
    private long nextImSessionId = 9000001L;
    /** WeChat account (openid) -> the phone of the user bound to it. */
    private final Map<String, String> weChatPhones = new HashMap<>();
    /** WeChat authorization codes not used yet -> the account each was issued for. */
    private final Map<String, String> weChatCodes = new HashMap<>();

    /** Makes a new four-digit code for the phone (the code screens submit at four digits); an older one stops working. */
    synchronized String sendCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        return code;
    }

    /**
     * Null when code is not the last one sent to phone. Otherwise the code is used up and a new
     * session is opened: for a new user on the first login of the phone, for the same user after.
     * A new user has agreed to the agreement version in force, as the login screen asks.
     */
    synchronized Session login(String phone, String code, String agreementVersion) {
        if (!useCode(phone, code)) {
            return null;
        }
        boolean newUser = !usersByPhone.containsKey(phone);
        return openSession(user(phone, agreementVersion), newUser);
    }

    /** A session for the phone's user when password is the one set for it; null otherwise (no user, no password set). */
    synchronized Session loginWithPassword(String phone, String password) {
        User user = usersByPhone.get(phone);
        if (user == null || user.passwordHash == null || !user.passwordHash.equals(hash(user.cid, password))) {
            return null;
        }
        return openSession(user, false);
    }

    /** True when code is the last one sent to (or sent up from) the phone; it stays usable. */
    synchronized boolean checkCode(String phone, String code) {
        String sent = codes.get(phone);
        return sent != null && sent.equals(code);
    }

    /**
     * Sets the login password of the phone's user (made as at a first login when none) when code is
     * the last one sent to the phone, using the code up; false otherwise.
     */
    synchronized boolean resetPassword(String phone, String code, String password, String agreementVersion) {
        if (!useCode(phone, code)) {
            return false;
        }
        User user = user(phone, agreementVersion);
        user.passwordHash = hash(user.cid, password);
        return true;
    }

    /**
     * Makes a code for an uplink check (the user sends it by SMS to UPLINK_NUMBER): it becomes the
     * phone's login code only when that SMS arrives (receiveSms); an older code stops working.
     */
    synchronized String upCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.remove(phone);
        upCodes.put(phone, code);
        return code;
    }

    /** An SMS from a phone reached the number: the text of a pending uplink check to UPLINK_NUMBER makes its code the phone's. */
    synchronized boolean receiveSms(String fromPhone, String toNumber, String text) {
        String code = upCodes.get(fromPhone);
        if (!UPLINK_NUMBER.equals(toNumber) || code == null || !upMessage(code).equals(text.trim())) {
            return false;
        }
        upCodes.remove(fromPhone);
        codes.put(fromPhone, code);
        return true;
    }

    /** The text the user sends up for an uplink check. */
    static String upMessage(String code) {
        return "YZ" + code;
    }

    private boolean useCode(String phone, String code) {
        if (!checkCode(phone, code)) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** The phone's user; made, having agreed to the agreement version in force, when there is none. */
    private User user(String phone, String agreementVersion) {
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User();
            user.cid = String.valueOf(nextCid++);
            user.phone = phone;
            user.regtime = now();
            usersByPhone.put(phone, user);
            consents.put(user.cid + "/agreement_update", agreementVersion);
        }
        return user;
    }

    private Session openSession(User user, boolean newUser) {
        Session session = new Session();
        session.newUser = newUser;
        user.latestlogintime = now();
        session.user = user;
        session.ticket = newToken();
        session.token = newToken();
        sessions.put(session.ticket, session);
        sessions.put(session.token, session);
        return session;
    }

    private static String hash(String cid, String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((cid + ":" + password).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session of an access token or user token; null for an unknown or ended one. */
    synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /**
     * The user of cid closes the account with the code last sent to its phone: the user and its
     * sessions are gone (the phone's next login makes a new user); false for no such user or another code.
     */
    synchronized boolean unregister(String cid, String code) {
        for (User user : usersByPhone.values()) {
            if (user.cid.equals(cid)) {
                if (!useCode(user.phone, code)) {
                    return false;
                }
                usersByPhone.remove(user.phone);
                sessions.values().removeIf(session -> session.user == user);
                return true;
            }
        }
        return false;
    }

    /** Ends the session of the token; false when there was none. */
    synchronized boolean logout(String token) {
        Session session = session(token);
        if (session == null) {
            return false;
        }
        sessions.remove(session.ticket);
        sessions.remove(session.token);
        return true;
    }

    /** The agreement version the user agreed to for the business type, null when none (or revoked). */
    synchronized String consent(String cid, String businessType) {
        return consents.get(cid + "/" + businessType);
    }

    synchronized void saveConsent(String cid, String businessType, String version) {
        consents.put(cid + "/" + businessType, version);
    }

    synchronized void revokeConsent(String cid, String businessType) {
        consents.remove(cid + "/" + businessType);
    }

    synchronized Route publishRoute(String driverCid, Map<String, String> fields) {
        Route route = new Route();
        route.id = nextRouteId++;
        route.driverCid = driverCid;
        route.fields = new LinkedHashMap<>(fields);
        routes.put(route.id, route);
        return route;
    }

    /** Removes the driver's published trip; false when the driver has no trip of that id. */
    synchronized boolean cancelRoute(String driverCid, String id) {
        Route route = route(id);
        if (route == null || !driverCid.equals(route.driverCid)) {
            return false;
        }
        routes.remove(route.id);
        return true;
    }

    synchronized Ride placeRide(String passengerCid, Map<String, String> fields) {
        Ride ride = new Ride();
        ride.id = nextRideId++;
        ride.passengerCid = passengerCid;
        for (User user : usersByPhone.values()) {
            if (user.cid.equals(passengerCid)) {
                ride.passengerPhone = user.phone;
            }
        }
        ride.createTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()); // the app reads ride times as yyyyMMddHHmmss
        ride.fields = new LinkedHashMap<>(fields);
        rides.put(ride.id, ride);
        return ride;
    }

    /** Every passenger's rides that are not cancelled, in the order placed (HomeServices: a city's hot points). */
    synchronized List<Ride> rides() {
        List<Ride> list = new ArrayList<>();
        for (Ride ride : rides.values()) {
            if (!"cancelled".equals(ride.status)) {
                list.add(ride);
            }
        }
        return list;
    }

    /** The drivers' published trips, in the order published. */
    synchronized List<Route> routes() {
        return new ArrayList<>(routes.values());
    }

    /** The ride with the id (digits as the app sends them), null when none. */
    synchronized Route route(String id) {
        try {
            return routes.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    synchronized Ride ride(String id) {
        try {
            return rides.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Rides still waiting for a driver, oldest first, without the driver's own. */
    synchronized List<Ride> newRides(String driverCid) {
        List<Ride> list = new ArrayList<>();
        for (Ride ride : rides.values()) {
            if ("new".equals(ride.status) && !ride.passengerCid.equals(driverCid)) {
                list.add(ride);
            }
        }
        return list;
    }

    /** The passenger's rides that are not cancelled, oldest first. */
    synchronized List<Ride> ridesOfPassenger(String passengerCid) {
        List<Ride> list = new ArrayList<>();
        for (Ride ride : rides.values()) {
            if (!"cancelled".equals(ride.status) && passengerCid.equals(ride.passengerCid)) {
                list.add(ride);
            }
        }
        return list;
    }

    /** The driver takes the ride: null unless it was still new and not the driver's own. */
    synchronized Ride bid(String driverCid, String rideId) {
        Ride ride = ride(rideId);
        if (ride == null || !"new".equals(ride.status) || ride.passengerCid.equals(driverCid)) {
            return null;
        }
        ride.driverCid = driverCid;
        ride.status = "replied";
        ride.passengerStatus = 20;
        ride.driverStatus = 20;
        ride.replyTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return ride;
    }

    /** The rides the driver took that are not cancelled, oldest first. */
    synchronized List<Ride> ridesOf(String driverCid) {
        List<Ride> list = new ArrayList<>();
        for (Ride ride : rides.values()) {
            if ("replied".equals(ride.status) && driverCid.equals(ride.driverCid)) {
                list.add(ride);
            }
        }
        return list;
    }

    /** Cancels the ride for both sides: null unless cid is its passenger or driver and it is not cancelled yet. */
    synchronized Ride cancel(String cid, String rideId) {
        Ride ride = ride(rideId);
        if (ride == null || "cancelled".equals(ride.status)
                || !(cid.equals(ride.passengerCid) || cid.equals(ride.driverCid))) {
            return null;
        }
        ride.status = "cancelled";
        ride.passengerStatus = 90;
        ride.driverStatus = 90;
        ride.cancelTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return ride;
    }

    synchronized void setStationRideStatus(String stationRouteId, String stationRideId, int status) {
        stationRides.computeIfAbsent(stationRouteId, k -> new LinkedHashMap<>()).put(stationRideId, status);
    }

    /** Takes the station ride off the route holding it; false when no route holds it. */
    synchronized boolean cancelStationRide(String stationRideId) {
        for (Map<String, Integer> rides : stationRides.values()) {
            if (rides.remove(stationRideId) != null) {
                return true;
            }
        }
        return false;
    }

    /** The station route's rides and their statuses (a copy); null for a route no status was set on. */
    synchronized Map<String, Integer> stationRides(String stationRouteId) {
        Map<String, Integer> rides = stationRides.get(stationRouteId);
        return rides == null ? null : new LinkedHashMap<>(rides);
    }

    /**
     * The user redeems the code for owner_role: the new coupon, valid from now for the set's days;
     * null when the code is unknown or the user already redeemed it.
     */
    synchronized Coupon redeem(String cid, String code, int ownerRole) {
        CouponSet set = COUPON_SETS.get(code.toUpperCase());
        if (set == null) {
            return null;
        }
        List<Coupon> own = coupons.computeIfAbsent(cid, k -> new ArrayList<>());
        for (Coupon c : own) {
            if (c.set == set) {
                return null;
            }
        }
        Coupon coupon = new Coupon();
        coupon.id = nextCouponId++;
        coupon.cid = cid;
        coupon.ownerRole = ownerRole;
        coupon.set = set;
        coupon.createTime = now();
        coupon.validBegin = new Date();
        coupon.expire = new Date(coupon.validBegin.getTime() + set.validDays * 86400000L);
        own.add(coupon);
        return coupon;
    }

    /** The user's coupons for the owner role that have not expired and are unused, newest first. */
    synchronized List<Coupon> coupons(String cid, int ownerRole) {
        List<Coupon> list = new ArrayList<>();
        Date now = new Date();
        for (Coupon c : coupons.getOrDefault(cid, new ArrayList<>())) {
            if (c.ownerRole == ownerRole && c.expire.after(now) && c.usedTime == null) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** The user's coupon of this id paid for the ride: it is used (no longer among coupons). */
    synchronized void use(String cid, String couponId, long rideId) {
        for (Coupon c : coupons.getOrDefault(cid, new ArrayList<>())) {
            if (couponId.equals(String.valueOf(c.id)) && c.usedTime == null) {
                c.usedTime = now();
                c.rideId = String.valueOf(rideId);
            }
        }
    }

    /** The user's coupons for the owner role gone out of use: "use" the used ones, "expire" the expired unused ones; newest first. */
    synchronized List<Coupon> couponHistory(String cid, int ownerRole, String status) {
        List<Coupon> list = new ArrayList<>();
        Date now = new Date();
        for (Coupon c : coupons.getOrDefault(cid, new ArrayList<>())) {
            boolean used = c.usedTime != null;
            if (c.ownerRole == ownerRole && ("use".equals(status) ? used : "expire".equals(status) && !used && !c.expire.after(now))) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** The user's credit record, made at the first ask: START_CREDIT_POINT, evaluated that day. */
    synchronized Credit credit(String cid) {
        return credits.computeIfAbsent(cid, k -> {
            Credit credit = new Credit();
            credit.point = START_CREDIT_POINT;
            credit.date = new SimpleDateFormat("yyyyMMdd").format(new Date());
            return credit;
        });
    }

    /** Stores the request of fromCid to toCid; sent again, it replaces the note and time. */
    synchronized FriendRequest requestFriend(String fromCid, String toCid, String comment) {
        FriendRequest request = friendRequests.computeIfAbsent(fromCid + ">" + toCid, k -> new FriendRequest());
        request.fromCid = fromCid;
        request.toCid = toCid;
        request.comment = comment;
        request.time = now();
        return request;
    }

    /** The session of the two users (either side asking) about the ride or route, made at the first ask. */
    synchronized ImSession imSession(String cid, String otherCid, String rideId, String routeId) {
        for (ImSession s : imSessions.values()) {
            if (s.rideId.equals(rideId) && s.routeId.equals(routeId) && (s.cid.equals(cid) && s.otherCid.equals(otherCid)
                    || s.cid.equals(otherCid) && s.otherCid.equals(cid))) {
                s.asked = ++imSessionAsks;
                return s;
            }
        }
        ImSession session = new ImSession();
        session.asked = ++imSessionAsks;
        session.id = String.valueOf(nextImSessionId++);
        session.cid = cid;
        session.otherCid = otherCid;
        session.rideId = rideId;
        session.routeId = routeId;
        imSessions.put(session.id, session);
        return session;
    }

    /** The session with the id, null when none. */
    /** The user's session about the ride that he asked for last (the chat he opened last), null when none. */
    synchronized ImSession imSessionOfRide(String cid, String rideId) {
        ImSession last = null;
        for (ImSession s : imSessions.values()) {
            if (s.rideId.equals(rideId) && (s.cid.equals(cid) || s.otherCid.equals(cid)) && (last == null || s.asked > last.asked)) {
                last = s;
            }
        }
        return last;
    }

    synchronized ImSession imSession(String id) {
        return imSessions.get(id);
    }

    /** Publishes a new latest release; its commit is the count of releases published. */
    synchronized Release publishRelease(String version, String minVersion, String description) {
        Release r = new Release();
        r.version = version;
        r.minVersion = minVersion;
        r.commit = String.valueOf(++releaseCount);
        r.description = description;
        release = r;
        return r;
    }

    /** The latest release, null when none was published. */
    synchronized Release release() {
        return release;
    }

    /** Every user (HomeServices' account recovery looks them up by real-name record). */
    synchronized List<User> users() {
        return new ArrayList<>(usersByPhone.values());
    }

    /** The user of cid signs in with newPhone from now on (a recovered account's phone change); false when none. */
    synchronized boolean changePhone(String cid, String newPhone) {
        for (User user : usersByPhone.values()) {
            if (user.cid.equals(cid)) {
                usersByPhone.remove(user.phone);
                user.phone = newPhone;
                usersByPhone.put(newPhone, user);
                return true;
            }
        }
        return false;
    }

    /** WeChat's side: an authorization code for the WeChat account openId, as WeChat hands the app one (SendAuth.Resp). */
    synchronized String weChatCode(String openId) {
        String code = newToken();
        weChatCodes.put(code, openId);
        return code;
    }

    /** The WeChat account a code was issued for, the code used up; null for an unknown or used code. */
    synchronized String useWeChatCode(String code) {
        return code == null ? null : weChatCodes.remove(code);
    }

    /** Binds the WeChat account to the user of the session (a later WeChat login opens that user); false: no session. */
    synchronized boolean bindWeChat(String token, String openId) {
        Session session = session(token);
        if (session == null || openId == null) {
            return false;
        }
        weChatPhones.put(openId, session.user.phone);
        return true;
    }

    /** A new session for the user bound to the WeChat account; null when none is bound (the phone is to be bound first). */
    synchronized Session loginWithWeChat(String openId) {
        User user = usersByPhone.get(weChatPhones.get(openId));
        return user == null ? null : openSession(user, false);
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
