/*
 * Sends a ride's order lifecycle events, such as create, bind, driver setout, pickup, drop-off and
 * cancel, to a remote order-sync endpoint over HTTP, one event at a time. tryFlush asks
 * listPendingSteps for the ordered steps the ride currently calls for, skips those whose syncKey
 * is already in confirmedSteps, builds a payload for the first remaining one (buildStepPayload,
 * fillCreatePayload, fillRealEvent) and hands it to httpClient. The reply is posted to the main
 * thread, where onSyncResult clears the in-flight state, records the key on code 0 and calls
 * tryFlush again, so confirmations chain until no step is left and idleCallback runs.
 * requestInFlight and requestSeq are shared with startSync, stopSync, resumeSync and
 * onOrderChanged; they keep this instance to one request at a time and let late replies be
 * dropped.
 */
package com.belralor.booking.map.sctxtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.sctx2.CoordinateConverter;
import app.sctx2.LogFormat;

import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.tencent.map.lssupport.bean.TLSLatlng;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

import carpool.snapshot.SctxFlags;
import carpool.snapshot.RideIds;
import carpool.snapshot.SnapshotBuilder;

import app.location.LocationProvider;

/**
 * 同步的是订单事件/状态（创建、绑定、出发、上车、下车、取消），不是位置。
 *
 * <p>每次只通过 HTTP 发送一条尚未确认的事件；腾讯确认后再继续补下一条，
 * 没有待发事件时调用空闲回调。
 */
public final class TencentSctxTestOrderSync {

    /** 当前在飞请求对应的同步 key */
    public String pendingOrderKey;
    /** 发起当前请求时的登录账号 CID */
    public String accountCid;
    /** 当前同步的行程 */
    public RideEntity currentRide;
    /** 没有待发事件时的回调 */
    public Runnable idleCallback;
    /** 当前 HTTP 请求是否在飞；空闲时才会发下一条 */
    public boolean requestInFlight;
    /** 请求序号，用来丢弃过期的回调 */
    public long requestSeq;
    /**
     * Results from httpClient are posted here, so onSyncResult and the next tryFlush run on the
     * main looper whichever thread the client replies on; stopSync drops every message still
     * queued on it.
     */
    public final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Single client for this instance; stopSync cancels it.
     */
    public final OrderSyncClient httpClient = new OrderSyncClient();

    /** 端角色：true 为司机端，false 为乘客端 */
    public final boolean driverRole;
    /** 已被腾讯确认的同步 key */
    public final Set<String> confirmedSteps;
    /** 正在发送中的同步 key */
    public final Set<String> pendingRequests;
    /** 某条事件确认成功后的回调 */
    public final Runnable onConfirmed;
    /**
     * Application context rather than the caller's, used only to look up the device id sent as the
     * payload "key".
     */
    public final Context appContext;

    /**
     * Starts with fresh empty sets and no onConfirmed callback, so confirmation state lives only
     * in this instance.
     */
    public TencentSctxTestOrderSync(Context ctx, boolean driverRole) {
        this(ctx, driverRole, new HashSet<>(), new HashSet<>(), null);
    }

    /**
     * The two sets are stored by reference, not copied, so a caller can share confirmed and
     * in-flight keys across instances; ctx must be non-null.
     */
    public TencentSctxTestOrderSync(Context ctx, boolean driverRole, Set<String> acknowledged, Set<String> inFlight,
            Runnable onConfirmed) {
        this.driverRole = driverRole;
        this.confirmedSteps = acknowledged;
        this.pendingRequests = inFlight;
        this.onConfirmed = onConfirmed;
        this.appContext = ctx.getApplicationContext();
    }

    /** 多车：所有子单都已终态才返回 true；单车恒为 true */
    public static boolean isSyncableRide(RideEntity ride) {
        if (!SnapshotBuilder.isMultiRide(ride)) return true;

        // A multi ride with no multi_ride block cannot prove its sub-orders are finished and is
        // treated as not syncable.
        MultiRideEntity mr = ride.getMulti_ride();
        if (mr == null) return false;

        // A slot counts only when its ride id is positive; e.g. ride_id1=5 with bigStatus1=80,
        // ride_id2=0 and ride_id3=0 gives true, while bigStatus1=60 gives false.
        if (mr.getRide_id1() > 0 && !isTerminalBigStatus(mr.getBigStatus1())) return false;
        if (mr.getRide_id2() > 0 && !isTerminalBigStatus(mr.getBigStatus2())) return false;
        if (mr.getRide_id3() > 0 && !isTerminalBigStatus(mr.getBigStatus3())) return false;
        return true;
    }

    /** 协议核心字段：司机端 type=2，乘客端 type=3 */
    public static Map<String, Object> buildSyncPayload(String orderId, boolean driverRole, int status, long reqtime,
            long uptime) {
        // LinkedHashMap keeps insertion order, so the field list logged from keySet follows the
        // order the fields were added.
        Map<String, Object> payload = new LinkedHashMap<>();
        // A new reqid is generated on every build, so a resend of the same step carries a
        // different reqid.
        payload.put("reqid", UUID.randomUUID().toString());
        payload.put("reqtime", reqtime);
        payload.put("uptime", uptime);
        payload.put("type", driverRole ? 2 : 3);
        payload.put("status", status);
        payload.put("business_type", 1);
        // driver_orderid goes in for every driver payload, and for a passenger payload only at
        // status 1.
        if (driverRole || status == 1) {
            payload.put("driver_orderid", RideIds.requireRideId(orderId));
        }
        // passenger_orderid goes in for every passenger payload, and for a driver only at 1, 301
        // or 601; e.g. driver status 3 carries only driver_orderid, driver status 301 carries
        // both.
        if (!driverRole || status == 1 || status == 301 || status == 601) {
            payload.put("passenger_orderid", RideIds.requireRideId(orderId));
        }
        return payload;
    }

    /**
     * True when driver_status is within 40..70 inclusive or a setout time is recorded; status 35
     * with an empty setout time gives false.
     */
    public static boolean hasDriverStarted(RideEntity ride) {
        return (ride.getDriver_status() >= 40 && ride.getDriver_status() <= 70)
                || hasText(ride.getDriver_setout_time());
    }

    public static boolean hasText(String value) {
        return value != null && !value.isEmpty();
    }

    private void onSyncResult(long seq, String key, String label, Map<String, Object> payload, int code,
            String message, int step) {
        // Only the reply to the latest request counts; stopSync and each new send bump requestSeq,
        // so an older seq no longer matches and is ignored.
        if (seq == requestSeq && requestInFlight) {
            requestInFlight = false;
            pendingOrderKey = null;
            // The key is freed before the account check, so even a discarded result lets the same
            // step be sent again later.
            pendingRequests.remove(key);
            // 账号已切换，丢弃结果
            if (!accountCid.equals(UserManager.getCid())) {
                return;
            }
            new StringBuilder().append("order_sync_http_result ").append(label).append(" reqid=")
                    .append(payload.get("reqid")).append(" status=").append(code).append(" ")
                    .append(redactMessage(message));
            String reason = redactMessage(message);
            // A non-zero code leaves the step unconfirmed and schedules no retry; it is picked
            // again the next time something calls tryFlush.
            if (code != 0) {
                new StringBuilder().append("腾讯拒绝同步 ").append(label).append(" code=").append(code).append(" ")
                        .append(reason);
                return;
            }
            // The key must be recorded before tryFlush so the flush moves past this step instead
            // of resending it.
            confirmedSteps.add(key);
            new StringBuilder().append("order_sync_step_confirmed ").append(label);
            // requestInFlight is already false here, so this call can send the next step;
            // onConfirmed runs only after that send has started.
            tryFlush();
            Runnable callback = onConfirmed;
            if (callback != null) {
                callback.run();
            }
        }
    }

    private void postSyncResult(long seq, String key, String label, Map<String, Object> payload, int step, int code,
            String message) {
        // Parameter order differs between the two methods (step before code here, code before step
        // in onSyncResult); the lambda reorders them.
        mainThreadHandler.post(() -> onSyncResult(seq, key, label, payload, code, message, step));
    }

    public static String formatLngLat(TLSLatlng point) {
        // Locale.US keeps a dot as decimal separator; longitude comes first, e.g. lng 116.4, lat
        // 39.9 gives "116.400000,39.900000".
        return String.format(Locale.US, "%.6f,%.6f", point.getLongitude(), point.getLatitude());
    }

    public static String getOrderLocationPoi(MapPointEntity point) {
        // The point holds coordinates as text; a non-numeric value throws NumberFormatException, a
        // RuntimeException that tryFlush catches and logs. Latitude is passed before longitude to
        // CoordinateConverter.fromBaidu.
        return formatLngLat(CoordinateConverter.fromBaidu(Double.parseDouble(point.getLatitude()),
                Double.parseDouble(point.getLongitude())));
    }

    public static String requireField(String value, String name) {
        // Null or empty throws MissingField, whose message names the field; tryFlush logs that
        // message as the reason.
        if (!hasText(value)) {
            throw new MissingField("缺少真实字段：" + name);
        }
        return value;
    }

    /** 取服务端返回的 message，并抹掉其中的密钥类内容 */
    public static String redactMessage(String message) {
        // Null yields an empty reason rather than failing.
        if (message == null) {
            return "";
        }
        try {
            // A JSON body is reduced to its top-level message, or data.message when that is empty;
            // text that is not JSON fails parsing and is kept whole.
            JSONObject object = new JSONObject(message);
            message = object.optString("message", "");
            if (message.isEmpty() && object.optJSONObject("data") != null) {
                message = object.optJSONObject("data").optString("message", "");
            }
        } catch (Exception ignored) {
        }
        // First masks any key, sig, token or secret assignment, case-insensitive, up to
        // whitespace, comma or ampersand: "token=abc&x=1" becomes "token=[REDACTED]&x=1". Then any
        // six dash-joined groups of five uppercase letters or digits become [REDACTED_KEY].
        return message.replaceAll("(?i)(key|sig|token|secret)\\s*[=:]\\s*[^\\s,&]+", "$1=[REDACTED]")
                .replaceAll("[A-Z0-9]{5}(?:-[A-Z0-9]{5}){5}", "[REDACTED_KEY]");
    }

    /** 业务时间（北京时间 yyyyMMddHHmmss）转秒级时间戳，必须整串匹配 */
    public static long parseBusinessTime(String time) throws ParseException {
        // A new formatter per call, since SimpleDateFormat keeps mutable parse state; non-lenient
        // mode rejects out-of-range fields such as month 13.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        format.setLenient(false);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(time, position);
        // parse stops silently after 14 digits, so this check rejects trailing text: a
        // 15-character input ends at index 14 and fails. Callers pass values through requireField
        // first, so time is non-null here.
        if (date == null || position.getIndex() != time.length()) {
            throw new ParseException("业务时间格式不匹配", position.getErrorIndex());
        }
        // Milliseconds are truncated to whole seconds.
        return date.getTime() / 1000L;
    }

    /** 80 / 90 视为子单终态 */
    public static boolean isTerminalBigStatus(int bigStatus) {
        return bigStatus == 80 || bigStatus == 90;
    }

    /** 找出最老一条未确认的事件并发送；没有待发事件时调用空闲回调。 */
    public final void tryFlush() {
        // Nothing is sent unless the SDK is available or test mode is on.
        if (!TencentSctxTestBridge.isSdkAvailable() && !TencentSctxTestBridge.isTestModeOn()) {
            return;
        }
        RideEntity ride = currentRide;
        // The in-flight check is what keeps this instance to one request at a time.
        if (ride == null || !SctxFlags.isTencentRide(ride) || requestInFlight) {
            return;
        }
        String loginCid = UserManager.getCid();
        if (!hasText(loginCid)) {
            return;
        }
        String ownerCid;
        // A passenger ride without passenger info gets an empty owner, which never equals the
        // non-empty login CID checked above, so nothing is sent.
        if (driverRole) {
            ownerCid = ride.getCidForDriver();
        } else if (ride.getPassenger_user_info() == null) {
            ownerCid = "";
        } else {
            ownerCid = ride.getPassenger_user_info().getCid();
        }
        // 只有订单本人才同步
        if (!loginCid.equals(ownerCid)) {
            return;
        }
        Integer nextStep = null;
        // List order decides send order: the first step not yet confirmed wins, e.g. a passenger
        // with 0 confirmed and 1 pending sends 1.
        for (Integer step : listPendingSteps(ride)) {
            if (!confirmedSteps.contains(syncKey(ride, step))) {
                nextStep = step;
                break;
            }
        }
        // With nothing left, idleCallback runs on every such flush, so it can run more than once
        // for the same ride.
        if (nextStep == null) {
            new StringBuilder().append("order_sync_no_pending_steps type=").append(driverRole ? 2 : 3)
                    .append(" driverStatus=").append(ride.getDriver_status()).append(" passengerStatus=")
                    .append(ride.getPassenger_status()).append(" bindingConfirmed=")
                    .append(!driverRole && confirmedSteps.contains(syncKey(ride, 1)));
            Runnable callback = idleCallback;
            if (callback != null) {
                callback.run();
            }
            return;
        }
        int step = nextStep;
        String label = "type=" + (driverRole ? 2 : 3) + " status=" + step;
        try {
            // Captured before anything can fail, so onSyncResult can compare the account that sent
            // the request with the one logged in when the reply arrives.
            accountCid = loginCid;
            new StringBuilder().append("order_sync_expected_raw type=").append(driverRole ? 2 : 3)
                    .append(" status=").append(step).append(" rideId=").append(ride.getId())
                    .append(" loginCid=").append(loginCid).append(" driverCid=").append(ride.getCidForDriver());
            String key = syncKey(ride, step);
            // Another request for this key is already pending, possibly from an instance sharing
            // the set; this returns without marking a request in flight.
            if (pendingRequests.contains(key)) {
                return;
            }
            String eventTime = getStepTime(ride, step);
            // Used only in the error text: driver step 3 names driver_setout_time, step 301 and
            // passenger step 3 name ride_on_time, other steps get a generic label.
            String timeName = driverRole && step == 3 ? "driver_setout_time"
                    : step != 301 && (driverRole || step != 3) ? "对应业务事件时间" : "ride_on_time";
            // A missing time throws MissingField and a malformed one ParseException; both land in
            // the catch below and the step stays unsent.
            long eventSeconds = parseBusinessTime(requireField(eventTime, "status=" + step + "的" + timeName));
            Map<String, Object> payload = buildStepPayload(ride, step, eventSeconds);
            // uptime is replaced by reqtime, the current second, so the business event time
            // reaches the payload only through step-specific fields such as real_getin_time, and
            // the request log reports their gap as businessDeltaSec.
            payload.put("uptime", payload.get("reqtime"));
            new StringBuilder().append("order_sync_identity ").append(label)
                    .append(" transport=direct_http configuredAccount=").append(LogFormat.mask(accountCid))
                    .append(" configuredDevice=").append(LogFormat.mask(TencentSctxTestBridge.deviceIdFor(loginCid)))
                    .append(" driverCid=").append(LogFormat.mask(ride.getCidForDriver()))
                    .append(" passengerCid=").append(LogFormat.mask(ride.getPassenger_user_info() == null ? null
                            : ride.getPassenger_user_info().getCid()))
                    .append(" accountMatchesOwner=").append(accountCid.equals(ownerCid))
                    .append(" driverOrder=").append(LogFormat.mask((String) payload.get("driver_orderid")))
                    .append(" passengerOrder=").append(LogFormat.mask((String) payload.get("passenger_orderid")))
                    .append(" payloadUser=").append(LogFormat.mask((String) payload.get(driverRole ? "driverid" : "userid")))
                    .append(" payloadDevice=")
                    .append(LogFormat.mask((String) payload.get(driverRole ? "driverdev" : "userdev")))
                    .append(" businessType=").append(payload.get("business_type"));
            long reqTime = ((Number) payload.get("reqtime")).longValue();
            new StringBuilder().append("order_sync_request ").append(label).append(" reqid=")
                    .append(payload.get("reqid")).append(" reqtime=").append(reqTime).append(" uptime=")
                    .append(payload.get("uptime"))
                    .append(" uptimeSource=cloud_sync_operation businessEventTime=").append(eventTime)
                    .append(" zone=Asia/Shanghai businessDeltaSec=").append(reqTime - eventSeconds)
                    .append(" fields=").append(payload.keySet());
            // State is set before the send so the callback and any concurrent tryFlush see the
            // request as pending.
            requestInFlight = true;
            pendingOrderKey = key;
            pendingRequests.add(key);
            // The incremented seq is captured by the callback; any later bump makes that reply
            // stale.
            long seq = ++requestSeq;
            // Added after the logged field list, so the device id is sent but not echoed in the
            // log line above.
            payload.put("key", TencentSctxTestBridge.getDeviceId(appContext));
            new StringBuilder().append("order_sync_http POST /ws/tls/v1/order/sync ").append(label);
            httpClient.send(payload, (code, message) -> postSyncResult(seq, key, label, payload, step, code, message));
        } catch (RuntimeException | ParseException e) {
            // Any failure while building or sending clears the in-flight state and frees the
            // pending key, so a later flush can try the same step again.
            requestInFlight = false;
            String pendingKey = pendingOrderKey;
            if (pendingKey != null) {
                pendingRequests.remove(pendingKey);
            }
            pendingOrderKey = null;
            // MissingField messages describe the missing field; any other exception is logged only
            // by class name.
            String reason = e instanceof MissingField ? e.getMessage() : e.getClass().getSimpleName();
            new StringBuilder().append("order_sync_build_failed ").append(label).append(" rideId=").append(ride.getId())
                    .append(" driverStatus=").append(ride.getDriver_status()).append(" passengerStatus=")
                    .append(ride.getPassenger_status()).append(" rideOffTime=").append(ride.getRide_off_time())
                    .append(" ").append(reason).append("；未修改业务数据");
        }
    }

    /** 各事件对应的业务时间 */
    public final String getStepTime(RideEntity ride, int step) {
        // Maps each step to the business time it reports; an unknown step yields null, which
        // requireField then rejects.
        switch (step) {
            case 0:
                // 司机端取缓存路线的 create_time
                if (!driverRole) {
                    return ride.getCreate_time();
                }
                // Null when no route is cached for the ride, so driver step 0 fails with
                // MissingField until a route arrives.
                BasicRouteEntity cachedRoute = TencentSctxTestBridge.getCachedRoute(ride.getId());
                return cachedRoute != null ? cachedRoute.getCreate_time() : null;
            case 1:
                // 绑定事件 → 接单时间
                return ride.getReply_time();
            case 3:
            case 301:
                // 司机出发 → 司机发车时间；上车 → ride_on_time
                return driverRole && step == 3 ? ride.getDriver_setout_time() : ride.getRide_on_time();
            case 6:
            case 601:
                // 下车 → ride_off_time
                return ride.getRide_off_time();
            case 4:
                return ride.getCancel_time();
            default:
                return null;
        }
    }

    /** 结束同步：清空 currentRide，在途请求的回调会被忽略。 */
    public void stopSync() {
        // Bumping the seq makes onSyncResult ignore any reply to the request still out;
        // confirmedSteps is left as is, so a later startSync does not resend confirmed steps.
        requestSeq++;
        requestInFlight = false;
        String pendingKey = pendingOrderKey;
        if (pendingKey != null) {
            pendingRequests.remove(pendingKey);
        }
        pendingOrderKey = null;
        currentRide = null;
        idleCallback = null;
        // Also drops any result already posted but not yet run.
        mainThreadHandler.removeCallbacksAndMessages(null);
        httpClient.cancel();
    }

    /** 当前真实定位（模拟定位不算），转为腾讯坐标 */
    public final String getCurrentTls() {
        // LocationManager is tried first; LocationProvider's last location is the fallback when
        // there is no fix or no lat/lng.
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location == null || location.getLatLng() == null) {
            location = LocationProvider.getInstance().getLastLocation();
        }
        // A location flagged as mock GPS or with source 999 is rejected, and MissingField is
        // thrown instead of substituting a point.
        if (location == null || location.getLatLng() == null || location.isMockGps == 1 || location.getFrom() == 999) {
            throw new MissingField("缺少真实定位，未生成替代点");
        }
        return formatLngLat(CoordinateConverter.convertToTls(location.getLatLng()));
    }

    public final Map<String, Object> buildStepPayload(RideEntity ride, int step, long transitionTime)
            throws ParseException {
        // reqtime is the current second and uptime the given transition time; tryFlush later
        // overwrites uptime with reqtime.
        Map<String, Object> payload = buildSyncPayload(
                ride.getId(), driverRole, step, System.currentTimeMillis() / 1000L, transitionTime);
        // Only driver_orderid is swapped for the focus ride id; passenger_orderid keeps the value
        // derived from ride.getId().
        if (payload.containsKey("driver_orderid")) {
            payload.put("driver_orderid", RideIds.getFocusRideId(ride));
        }
        // Step 0 adds create fields, step 1 only checks the driver CID, 3 and 301 add get-in
        // fields, 6 and 601 add get-off fields, and any other step such as 4 sends the core fields
        // only.
        if (step == 0) {
            fillCreatePayload(payload, ride);
        } else if (step == 1) {
            requireField(ride.getCidForDriver(), "绑定时司机CID");
        } else if (step != 3 && step != 301) {
            if (step == 6 || step == 601) {
                fillRealEvent(payload, "real_getoff_lnglat", "real_getoff_time", ride.getRide_off_time());
            }
        } else {
            // Same choice as getStepTime: driver step 3 uses the setout time, every other case the
            // ride-on time.
            fillRealEvent(payload, "real_getin_lnglat", "real_getin_time",
                    driverRole && step == 3 ? ride.getDriver_setout_time() : ride.getRide_on_time());
        }
        return payload;
    }

    public final void fillCreatePayload(Map<String, Object> payload, RideEntity ride) throws ParseException {
        // Uses the logged-in CID; tryFlush has already checked it equals the ride owner's.
        String cid = UserManager.getCid();
        String deviceId = TencentSctxTestBridge.deviceIdFor(cid);
        MapPointEntity startPoi;
        MapPointEntity endPoi;

        payload.put("city", "110000");
        if (driverRole) {
            BasicRouteEntity route = TencentSctxTestBridge.getCachedRoute(ride.getId());
            // A driver create needs the cached route; without one the step fails rather than
            // guessing capacity.
            if (route == null) {
                throw new MissingField("司机详情route未到达，等待原有详情/地图入口，不推算capacity");
            }
            startPoi = route.getStart_point();
            endPoi = route.getEnd_point();
            payload.put("driverid", cid);
            payload.put("driverdev", deviceId);
            payload.put("driver_lnglat", getCurrentTls());
            // Drivers send one seconds value as a string; passengers below send a "from,to" pair,
            // e.g. 1000 and 1600 give "1000,1600".
            payload.put("departure_time",
                    String.valueOf(parseBusinessTime(requireField(route.getPlan_start_time(), "司机route.plan_start_time"))));
            payload.put("capacity", route.getSeats_count());
            new StringBuilder().append("order_sync_create driver departure_time=").append(payload.get("departure_time"))
                    .append(" capacity=").append(route.getSeats_count());
        } else {
            startPoi = ride.getFrom_poi();
            endPoi = ride.getTo_poi();
            payload.put("userid", cid);
            payload.put("userdev", deviceId);
            payload.put("user_lnglat", getCurrentTls());
            String startFrom = requireField(ride.getAvailable_start_time_from(), "乘客available_start_time_from");
            String startTo = requireField(ride.getAvailable_start_time_to(), "乘客available_start_time_to");
            // Both ends must be present and parse fully, or the whole create step fails.
            payload.put("departure_time", parseBusinessTime(startFrom) + "," + parseBusinessTime(startTo));
            payload.put("number_of_passenger", ride.getPerson_num());
            new StringBuilder().append("order_sync_create passenger departure_time=")
                    .append(payload.get("departure_time")).append(" number_of_passenger=")
                    .append(ride.getPerson_num());
        }
        // Checked after the role branch, so a missing location or time above fails first with its
        // own message.
        if (startPoi == null || endPoi == null) {
            throw new MissingField("缺少真实创建起终点");
        }
        // Pickup and drop-off points go through getOrderLocationPoi; poi names are each point's
        // short address.
        payload.put("getin_lnglat", getOrderLocationPoi(startPoi));
        payload.put("getoff_lnglat", getOrderLocationPoi(endPoi));
        payload.put("getin_poiname", startPoi.getShort_address());
        payload.put("getoff_poiname", endPoi.getShort_address());
    }

    /** 上/下车事件：当前真实位置 + 业务事件时间（不用当前时间替代） */
    public final void fillRealEvent(Map<String, Object> payload, String locationKey, String timeKey, String realTime)
            throws ParseException {
        // The location is added before the time check; if the time is missing the exception aborts
        // the step and tryFlush discards the payload.
        payload.put(locationKey, getCurrentTls());
        if (!hasText(realTime)) {
            throw new MissingField("缺少" + timeKey + "真实业务时间，未使用当前时间替代");
        }
        payload.put(timeKey, parseBusinessTime(realTime));
        new StringBuilder().append("order_sync_event ").append(timeKey).append("Source=business_event ")
                .append(locationKey).append("Source=current_real_location");
    }

    /** 空闲时继续补发 */
    public void resumeSync() {
        // No-op while a request is pending or after stopSync; the pending request's success
        // flushes on its own.
        if (!requestInFlight && currentRide != null) {
            tryFlush();
        }
    }

    /**
     * 订单状态变化
     */
    public void onOrderChanged(String driverOrderId) {
        if (currentRide == null) {
            return;
        }
        // driverOrderId must be non-null; changes to other orders, or arriving while a request is
        // pending, are ignored.
        if (!requestInFlight && driverOrderId.equals(RideIds.getFocusRideId(currentRide))) {
            tryFlush();
        }
    }

    /** 每条事件的确认 key：订单号 + 账号 + 端类型 + 状态 */
    public final String syncKey(RideEntity ride, int step) {
        // Focus id F, ride id P, login CID C: driver step 3 gives "F:C:2:3", driver 301
        // "F:P:C:2:301", passenger 0 "P:C:3:0", passenger 1 "F:P:C:3:1". Because the login CID is
        // part of the key, another account starts with nothing confirmed.
        String orderKey = RideIds.getFocusRideId(ride);
        String passengerOrderId = RideIds.requireRideId(ride.getId());
        if (!driverRole || step == 301 || step == 601) {
            if (!driverRole && step != 1) {
                orderKey = passengerOrderId;
            } else {
                orderKey = orderKey + ":" + passengerOrderId;
            }
        }
        return orderKey + ":" + UserManager.getCid() + ":" + (driverRole ? 2 : 3) + ":" + step;
    }

    /** 列出当前订单应补的事件，按发送顺序排列；tryFlush 只发其中未确认的第一条。 */
    public final List<Integer> listPendingSteps(RideEntity ride) {
        List<Integer> desired = new ArrayList<>();
        // A ride with big status 90 asks only for cancel step 4; a driver on a multi ride gets an
        // empty list and goes idle.
        if (ride.getBigStatus() == 90) {
            // 司机端多车单不发取消
            if (!driverRole || !SnapshotBuilder.isMultiRide(ride)) {
                desired.add(4);
            }
            return desired;
        }
        // Active branch: the passenger status is not 80 and no drop-off time is recorded.
        if (ride.getPassenger_status() != 80 && !hasText(ride.getRide_off_time())) {
            // Binding needs a driver CID plus either driver_status within 20..70 or a reply time.
            boolean driverBindGateReady = hasText(ride.getCidForDriver())
                    && (ride.getDriver_status() >= 20 && ride.getDriver_status() <= 70
                    || hasText(ride.getReply_time()));
            boolean hasPickupReady = ride.getPassenger_status() == 60 || hasText(ride.getRide_on_time());
            // Create is listed first for both roles, so it is sent before anything else until
            // confirmed.
            desired.add(0);
            if (!driverRole && driverBindGateReady) {
                desired.add(1);
            }
            if (driverRole && hasDriverStarted(ride)) {
                desired.add(3);
            }
            // A step left out of the list is skipped, so a driver with pickup ready but not
            // started sends 301 without 3.
            if (hasPickupReady && driverRole) {
                desired.add(301);
            }
            return desired;
        }
        // Finished branch: the driver sends 601, then 6 once every sub-order is terminal; a
        // passenger gets an empty list and goes idle.
        if (driverRole) {
            desired.add(601);
            // 多车：所有子单都结束后才补 6
            if (isSyncableRide(ride)) {
                desired.add(6);
            }
        }
        return desired;
    }

    /**
     * 外部入口：开始同步。
     *
     * @param ride     当前活跃 ride
     * @param onReady  没有待发事件时的回调，可为 null
     */
    public void startSync(RideEntity ride, Runnable onReady) {
        if (!TencentSctxTestBridge.isRideEligible(ride) || !SctxFlags.isTencentRide(ride)) {
            return;
        }
        try {
            // Called only to check the ride has a focus id; if that throws
            // IllegalArgumentException the ride is not adopted.
            RideIds.getFocusRideId(ride);
        } catch (IllegalArgumentException ignored) {
            return;
        }
        // Replaces the ride and callback but keeps confirmedSteps, so steps confirmed before are
        // not resent.
        this.currentRide = ride;
        this.idleCallback = onReady;
        // While a request is pending, the new ride is picked up when that reply succeeds or when
        // resumeSync runs.
        if (!requestInFlight) {
            tryFlush();
        }
    }

    /**
     * Being an IllegalArgumentException, it is caught by tryFlush's RuntimeException handler,
     * where its message is logged as the reason.
     */
    public static final class MissingField extends IllegalArgumentException {
        public MissingField(String message) {
            super(message);
        }
    }
}
