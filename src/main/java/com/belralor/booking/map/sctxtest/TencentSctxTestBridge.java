/*
 * Keeps static, process-wide state that connects ride detail updates to one Sctx adapter session
 * bound to the app's existing navigator, and starts order syncs for the driver, the passenger and
 * each order. onDriverDetailReceived builds a snapshot, opens or replaces sctxSession for the
 * ride's order and starts driverOrderSync. That sync's completion calls onDriverCloudReady, which
 * hands the session to navigatorHost. sctxSession, sessionOrderId and cloudReady move together: a
 * session belongs to one order id, and cloudReady is cleared whenever the session is closed or
 * replaced. Most entry points that change this state repost themselves onto the main looper, and
 * reset() tears all of it down.
 */
package com.belralor.booking.map.sctxtest;

import app.sctx.order.DriverSdk;
import app.sctx2.LogFormat;
import app.sctx2.SctxConfig;
import app.sctx2.ResultCallback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.didamap.sctx.driver.dida.TencentSctxManager;
import com.evterix.didamap.sctx.tencent.TencentDriverAdapter;
import com.evterix.didamap.sctx.tencent.TencentSctxSnapshot;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.tencent.navix.api.navigator.NavigatorDrive;

import carpool.snapshot.RideIds;
import carpool.snapshot.SnapshotBuilder;
import carpool.snapshot.SctxFlags;
import carpool.snapshot.TencentKeyProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 腾讯Sctx实单测试入口：司机/乘客订单同步与现有导航绑定。
 */
public final class TencentSctxTestBridge {
    public static final String TAG = "TencentSctxRealTest";

    public static void onSyncComplete() {
        // 多订单同步完成后无需额外处理
    }

    /**
     * The posting methods rerun themselves through this handler, so their changes to the shared
     * maps and fields happen on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 多订单独立同步：orderSyncs 按订单号管理各订单的同步。
    public static final Map<String, TencentSctxTestOrderSync> orderSyncs = new HashMap<>();
    /**
     * knownOrderIds and knownDeviceIds are the same set instances passed to every sync created by
     * ensureOrderSync, so those syncs share them; reset() clears both.
     */
    public static final Set<String> knownOrderIds = new HashSet<>();
    public static final Set<String> knownDeviceIds = new HashSet<>();

    public static TencentSctxTestOrderSync driverOrderSync;
    public static TencentSctxTestOrderSync passengerOrderSync;
    public static TencentDriverAdapter sctxSession;
    /**
     * Order id the current sctxSession was created for; incoming ride ids are compared with it to
     * decide whether to keep or close the session.
     */
    public static String sessionOrderId;
    /**
     * True once onDriverCloudReady has accepted the driver sync; until then the navigator host is
     * put in takeover with a null session.
     */
    public static boolean cloudReady;
    public static TencentSctxManager navigatorHost;
    public static Context appContext;
    public static RideEntity currentRide;
    public static final Map<String, BasicRouteEntity> routesByOrderId = new HashMap<>();

    public static boolean isTestModeOn() { return false; }
    /**
     * isTestModeOn returns false, so every (isTestModeOn() || isSdkAvailable()) gate here rests on
     * SctxFlags.ENABLED_A.
     */
    public static boolean isSdkAvailable() { return SctxFlags.ENABLED_A; }

    public static String getDeviceId(Context ctx) {
        return TencentKeyProvider.getKey();
    }

    public static void onDriverDetailReceived(RideEntity ride) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> onDriverDetailReceived(ride));
            return;
        }
        if (!isRideEligible(ride) || !SctxFlags.isTencentRide(ride)) return;
        String cid = UserManager.getCid();
        // Only the logged-in driver's own ride proceeds; a null cid or a ride owned by another
        // driver returns before any state changes.
        if (cid == null || !cid.equals(ride.getCidForDriver())) return;
        if (appContext == null) {
            appContext = DiDaApplicationContext.application.getApplicationContext();
        }
        currentRide = ride;
        if (navigatorHost == null) navigatorHost = DriverSdk.getInstance().getTencentSctxManager();
        new StringBuilder().append("driver_detail_received status=").append(ride.getBigStatus())
            .append(" navigatorHost=").append(navigatorHost != null);

        try {
            TencentSctxSnapshot snapshot = buildSnapshot(ride);
            // With no active passenger, the snapshot is applied and the session is then closed and
            // takeover released, but only when the session belongs to this ride's order; otherwise
            // the current session is left alone.
            if (!snapshot.hasActivePassenger()) {
                if (sctxSession != null && ride.getId().equals(sessionOrderId)) {
                    sctxSession.applySnapshot(snapshot);
                    sctxSession.close();
                    sctxSession = null;
                    cloudReady = false;
                    if (navigatorHost != null) navigatorHost.setTakeoverLegacy(false, null);
                }
            } else {
                // A ride for a different order closes the old session first, so one session never
                // carries snapshots from two orders.
                if (sctxSession != null && !ride.getId().equals(sessionOrderId)) {
                    sctxSession.close();
                    sctxSession = null; cloudReady = false;
                }
                if (sctxSession == null) {
                    sctxSession = new TencentDriverAdapter(appContext, createSessionConfig(appContext), createCallback());
                    sessionOrderId = ride.getId();
                }
                boolean changed = sctxSession.applySnapshot(snapshot);
                if (navigatorHost != null) {
                    // The host gets the session only after cloud confirmation and is put in
                    // takeover with null before that; bindNavigator throws if the navigator is not
                    // initialised, which lands in the catch below.
                    navigatorHost.setTakeoverLegacy(true, cloudReady ? sctxSession : null);
                    bindNavigator(ride.getId());
                }
                new StringBuilder().append("driver_apply changed=").append(changed)
                    .append("；本地SDK已接收详情，云同步独立执行");
            }
        } catch (RuntimeException e) {
            // On any runtime failure the host stays in takeover without a session, so a later
            // detail or cloud-ready call can retry the binding.
            if (navigatorHost != null) navigatorHost.setTakeoverLegacy(true, null);
            StackTraceElement[] stack = e.getStackTrace();
            new StringBuilder().append("driver_apply_failed ").append(e.getClass().getSimpleName())
                .append(" at ").append(stack.length == 0 ? "unknown" : (Object) stack[0]);
        }
        // Driver sync starts even when the snapshot step failed; its completion runs
        // onDriverCloudReady with this ride's id.
        if (driverOrderSync == null) {
            driverOrderSync = new TencentSctxTestOrderSync(appContext, true);
        }
        driverOrderSync.startSync(ride, () -> onDriverCloudReady(ride.getId()));
    }

    public static void onDriverCloudReady(String orderId) {
        if (!isTestModeOn() && !isSdkAvailable()) return;
        RideEntity ride = currentRide;
        // Ignores completions for any order other than currentRide, such as one from a ride that
        // was replaced while its sync was running.
        if (ride == null || !ride.getId().equals(orderId)) return;
        if (!(TencentSctxTestOrderSync.hasDriverStarted(ride)
                || ride.getBigStatus() == 90
                || ride.getBigStatus() == 70
                || ride.getBigStatus() == 80)) return;
        // cloudReady is set before the host check, so when no navigatorHost exists yet, a later
        // onDriverDetailReceived or onDriverDetailEnter passes the session into takeover at once.
        cloudReady = true;
        if (navigatorHost == null) return;
        try {
            TencentSctxSnapshot snapshot = buildSnapshot(ride);
            if (!snapshot.hasActivePassenger()) {
                // Only the close depends on the null check; the field reset and cloudReady clear
                // run in every case.
                if (sctxSession != null) sctxSession.close(); sctxSession = null; cloudReady = false;
                navigatorHost.setTakeoverLegacy(false, null);
                return;
            }
            // bindNavigator opens a session for orderId when none matches, so sctxSession is
            // non-null below; a new session clears cloudReady, which is why it is set true again
            // after the snapshot is applied.
            bindNavigator(orderId);
            sctxSession.applySnapshot(snapshot);
            cloudReady = true;
            navigatorHost.setTakeoverLegacy(true, sctxSession);
            navigatorHost.updateCurrentOrderStatus(orderId);
            new StringBuilder().append("driver_cloud_ready：云同步已确认；路线/位置上传结果以SDK回调为准，业务状态=")
                .append(ride.getBigStatus());
        } catch (RuntimeException e) {
            navigatorHost.setTakeoverLegacy(true, null);
            new StringBuilder().append("SDK导航切入失败，保持腾讯方案等待重试：")
                .append(e.getClass().getSimpleName());
        }
    }

    /**
     * Precondition: navigatorHost is non-null. Reuses sctxSession if it was made for orderId;
     * otherwise it closes it and opens a new one with cloudReady false. Throws
     * IllegalStateException when the host's navigator is not ready, and callers catch this as
     * RuntimeException.
     */
    public static void bindNavigator(String orderId) {
        if (sctxSession != null && !orderId.equals(sessionOrderId)) {
            sctxSession.close();
            sctxSession = null;
            cloudReady = false;
        }
        if (sctxSession == null) {
            cloudReady = false;
            sctxSession = new TencentDriverAdapter(appContext, createSessionConfig(appContext), createCallback());
            sessionOrderId = orderId;
        }
        NavigatorDrive drive = navigatorHost.getNavigatorDrive();
        if (drive == null) throw new IllegalStateException("现有Navigator尚未初始化");
        sctxSession.setNavigator(drive);
        sctxSession.logIdentity("detail_bind");
        new StringBuilder().append("driver_identity_expected account=").append(LogFormat.stable(UserManager.getCid()))
            .append(" device=").append(LogFormat.stable(deviceIdFor(UserManager.getCid())))
            .append(" driverOrder=").append(LogFormat.stable(orderId))
            .append(" ownerMatchesLogin=")
            .append(currentRide != null && UserManager.getCid().equals(currentRide.getCidForDriver()));
        new StringBuilder().append("driver_setNavigator 已绑定现有唯一导航，腾讯云就绪=").append(cloudReady);
    }

    public static void onDriverDetailEnter(Context ctx, RideEntity ride, TencentSctxManager manager) {
        // Returns at once unless isTestModeOn, so the rest runs only in test mode.
        if (!isTestModeOn()) return;
        new StringBuilder().append("driver_detail_enter ride=").append(ride != null)
            .append(" manager=").append(manager != null);
        if (ride == null || manager == null) return;
        // An ineligible or non-Sctx ride tears down the session and releases takeover on the
        // passed manager.
        if (!isRideEligible(ride) || !SctxFlags.isTencentRide(ride)) {
            if (sctxSession != null) sctxSession.close(); sctxSession = null; cloudReady = false;
            manager.setTakeoverLegacy(false, null);
            return;
        }
        if (!ride.getCidForDriver().equals(UserManager.getCid())) return;
        appContext = ctx.getApplicationContext();
        navigatorHost = manager;
        // Takeover is set before binding, so the host is already in takeover if bindNavigator
        // throws, and set again after binding because binding may replace the session and clear
        // cloudReady.
        manager.setTakeoverLegacy(true, cloudReady ? sctxSession : null);
        try {
            bindNavigator(ride.getId());
            manager.setTakeoverLegacy(true, cloudReady ? sctxSession : null);
        } catch (RuntimeException e) {
            manager.setTakeoverLegacy(true, null);
            new StringBuilder().append("腾讯导航绑定失败，保持腾讯方案等待重试：")
                .append(e.getClass().getSimpleName());
        }
        // Then runs the normal detail path, which applies the snapshot and starts driverOrderSync.
        onDriverDetailReceived(ride);
    }

    public static SctxConfig createSessionConfig(Context ctx) {
        // Throws IllegalArgumentException when no login cid is set; the per-cid device id is built
        // by deviceIdFor.
        return new SctxConfig(getDeviceId(ctx), requireNonBlank(UserManager.getCid(), "登录CID"),
            deviceIdFor(UserManager.getCid()), 3);
    }

    public static void reset() {
        if (!isTestModeOn() && !isSdkAvailable()) return;
        // Reposts itself from other threads; teardown closes the session, stops every sync, clears
        // the shared sets and the route cache, and releases takeover before dropping the host.
        if (Looper.myLooper() != Looper.getMainLooper()) { mainHandler.post(TencentSctxTestBridge::reset); return; }
        if (sctxSession != null) sctxSession.close();
        sctxSession = null; sessionOrderId = null; cloudReady = false;
        if (driverOrderSync != null) driverOrderSync.stopSync();
        driverOrderSync = null;
        if (passengerOrderSync != null) passengerOrderSync.stopSync();
        passengerOrderSync = null;
        for (TencentSctxTestOrderSync sync : orderSyncs.values()) sync.stopSync();
        orderSyncs.clear();
        knownOrderIds.clear();
        knownDeviceIds.clear();
        if (navigatorHost != null) navigatorHost.setTakeoverLegacy(false, null);
        navigatorHost = null;
        currentRide = null;
        appContext = null;
        routesByOrderId.clear();
    }

    public static void onPassengerRideUpdate(Context ctx, RideEntity ride) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> onPassengerRideUpdate(ctx, ride));
            return;
        }
        String cid = UserManager.getCid();
        // Only the logged-in passenger's ride proceeds: the cid must be non-empty and equal the
        // cid in the passenger info.
        if (!isRideEligible(ride) || !SctxFlags.isTencentRide(ride) || cid == null || cid.isEmpty()
                || ride.getPassenger_user_info() == null
                || !cid.equals(ride.getPassenger_user_info().getCid())) return;
        if (passengerOrderSync == null) {
            // A null ctx falls back to the application object.
            passengerOrderSync = new TencentSctxTestOrderSync(
                ctx == null ? DiDaApplicationContext.application : ctx, false);
        }
        passengerOrderSync.startSync(ride,
            () -> new StringBuilder().append("乘客本地无待执行同步步骤（不证明云端绑定），业务状态=")
                .append(ride.getBigStatus()));
    }

    public static void cacheRoute(RideEntity ride, BasicRouteEntity route) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> cacheRoute(ride, route));
            return;
        }
        // Routes are cached only for eligible rides owned by the logged-in driver, keyed by ride
        // id; a later call for the same id replaces the entry.
        if (!isRideEligible(ride) || route == null
                || !ride.getCidForDriver().equals(UserManager.getCid())) return;
        routesByOrderId.put(ride.getId(), route);
    }

    public static BasicRouteEntity getCachedRoute(String orderId) {
        return routesByOrderId.get(orderId);
    }

    public static void cacheRouteIfAbsent(RideEntity ride, BasicRouteEntity route) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> cacheRouteIfAbsent(ride, route));
            return;
        }
        // A null ride or an id that is already cached returns; otherwise cacheRoute runs directly,
        // since this is already the main thread, and applies its own eligibility and ownership
        // checks.
        if (ride == null || routesByOrderId.containsKey(ride.getId())) return;
        cacheRoute(ride, route);
    }
    public static String requireNonBlank(String value, String field) {
        // Whitespace-only counts as blank; for example " " throws, while " a " passes and is
        // returned untrimmed.
        if (value == null || value.trim().isEmpty()) {
            new StringBuilder().append("缺少真实字段：").append(field);
            throw new IllegalArgumentException("缺少真实字段：" + field);
        }
        return value;
    }

    public static TencentSctxSnapshot buildSnapshot(RideEntity ride) {
        if (!isRideEligible(ride)) throw new IllegalArgumentException("缺少真实订单或未开启实单测试");
        return SnapshotBuilder.buildFromRide(ride);
    }

    public static void ensureOrderSync(Context ctx, RideEntity ride) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> ensureOrderSync(ctx, ride));
            return;
        }
        if (!isRideEligible(ride) || !SctxFlags.isTencentRide(ride)) return;
        // One sync per ride id, created on first sight and then reused; its completion broadcast
        // uses the id from RideIds.getFocusRideId, captured when the sync is created, not the map
        // key.
        TencentSctxTestOrderSync sync = orderSyncs.get(ride.getId());
        if (sync == null) {
            String orderId = RideIds.getFocusRideId(ride);
            sync = new TencentSctxTestOrderSync(ctx, true, knownOrderIds,
                knownDeviceIds, () -> broadcastToSyncs(orderId));
            orderSyncs.put(ride.getId(), sync);
        }
        sync.startSync(ride, () -> onSyncComplete());
    }

    public static void broadcastToSyncs(String completedOrderId) {
        // Every registered sync gets onOrderChanged with the completed order id, including the
        // sync that reported completion.
        for (TencentSctxTestOrderSync sync : orderSyncs.values()) {
            sync.onOrderChanged(completedOrderId);
        }
    }

    public static boolean isRideEligible(RideEntity ride) {
        // Needs an enabled flag plus a non-null, non-empty ride id; for example a ride whose id is
        // "" is rejected even when the SDK flag is on.
        return (isTestModeOn() || isSdkAvailable()) && ride != null && ride.getId() != null && !ride.getId().isEmpty();
    }
    /**
     * For example cid "42" gives "device-42"; a null or blank cid throws IllegalArgumentException.
     */
    public static String deviceIdFor(String cid) { return "device-" + requireNonBlank(cid, "设备标识对应CID"); }

    public static ResultCallback createCallback() {
        return new ResultCallback() {
            // Status messages pass through redactMessage before use; onResult carries only the
            // operation and code.
            @Override public void onStatus(String operation, int code, String message) {
                new StringBuilder().append(operation).append(" code=").append(code).append(" ")
                    .append(TencentSctxTestOrderSync.redactMessage(message));
            }
            @Override public void onResult(String operation, int code) {
                new StringBuilder().append(operation).append(" code=").append(code);
            }
        };
    }
}
