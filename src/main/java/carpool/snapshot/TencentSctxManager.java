/*
 * Decides, on the main thread, whether one shared Tencent driver adapter takes over navigation for
 * the driver's current rides, and tracks each decision in a tracker session. All state is static.
 * The adapter, ownerCid and snapshotKey are set together when the adapter is created and cleared
 * together by release. driverManager remembers which entry was last given takeover, so a later
 * sync or releaseAll can revoke it. syncDriverSource builds a snapshot from the rides and reuses
 * the adapter only when both the logged-in cid and the snapshot's order id are unchanged.
 */
package carpool.snapshot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortelix.imservice.IMServiceEngine;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.didamap.sctx.tencent.TencentDriverAdapter;
import com.evterix.didamap.sctx.tencent.TencentSctxSnapshot;
import com.evterix.didamap.sctx.tencent.TencentSctxTracker;
import com.belralor.booking.common.util.PassengerSctxMapController;
import com.belralor.booking.me.controller.UserManager;

import manager.DidaMapManager;
import app.sctx2.ResultCallback;
import app.sctx2.SctxConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class TencentSctxManager {
    public static final String TAG = "TencentSctx";
    /**
     * Non-null from creation in syncDriverSource until release; it is tied to the entry whose
     * navigator was last set on it.
     */
    public static TencentDriverAdapter tencentController;
    /**
     * Entry holding takeover. It gets setTakeover(false, null) before it is replaced by a
     * different entry or dropped.
     */
    public static com.evterix.didamap.sctx.driver.dida.TencentSctxManager driverManager;
    public static String ownerCid;
    public static String snapshotKey;

    static {
        // Runs once at class load. IM events for a ride id receive the parameters of that id's
        // "driver" session, or an empty map when no session exists.
        TencentSctxTracker.setDebug(false);
        IMServiceEngine.Companion.getINSTANCE().setSctxContextProvider(new IMServiceEngine.SctxContextProvider() {
            @Override
            public Map<String, Object> context(String rideId) {
                TencentSctxTracker.RideSession session = TencentSctxTracker.findSession("driver", rideId);
                return session == null ? Collections.emptyMap() : session.buildEventParams();
            }

            @Override
            public void log(String eventName, Map<String, ?> properties) {
                TencentSctxTracker.reportEvent(eventName, properties);
            }
        });
    }

    /**
     * Throws off the main thread and does nothing for a null or empty list. Each path that returns
     * reports one "source_selected" result. A non-Tencent path returns takeover to the map. A
     * Tencent path gives the entry takeover with either a working adapter or null.
     */
    public static void syncDriverSource(Context context,
                                 List<RideEntity> rides,
                                 com.evterix.didamap.sctx.driver.dida.TencentSctxManager entry) {
        checkMainThread();
        if (rides == null || rides.isEmpty()) {
            return;
        }
        // The session is keyed by the first ride only, even though any ride in the list can make
        // the group Tencent.
        TencentSctxTracker.RideSession session = buildTracker(rides.get(0), "driver");
        boolean tencentRide = false;
        for (RideEntity ride : rides) {
            if (isTencentRide(ride)) {
                tencentRide = true;
                break;
            }
        }
        // No ride is Tencent. The engine is recorded as 0 and selection counts as successful. The
        // adapter is closed, and both this entry and any different previous entry lose takeover.
        if (!tencentRide) {
            session.setEngine(0);
            session.reportSourceSelected("source_selected", true, null);
            release();
            if (entry != null) {
                entry.setTakeover(false, null);
            }
            if (driverManager != null && driverManager != entry) {
                driverManager.setTakeover(false, null);
            }
            driverManager = null;
            return;
        }
        session.setEngine(null);
        if (entry == null) {
            session.reportSourceSelected("source_selected", false, "driver_entry_missing");
            return;
        }
        // When switching entries, the adapter bound to the old entry's navigator is closed before
        // the old entry loses takeover.
        if (driverManager != null && driverManager != entry) {
            release();
            driverManager.setTakeover(false, null);
        }
        driverManager = entry;

        RideEntity first = rides.get(0);
        String cid = UserManager.getCid();
        // Only the driver whose cid matches the logged-in user gets the adapter. Otherwise the
        // entry is put in takeover with a null adapter.
        if (cid == null || !cid.equals(first.getCidForDriver())) {
            release();
            entry.setTakeover(true, null);
            session.reportSourceSelected("source_selected", false, "driver_identity_mismatch");
            return;
        }
        try {
            TencentSctxSnapshot snapshot = SnapshotBuilder.buildFromRides(rides);
            String key = snapshot.orderId;
            session.addKnownId(key);
            session.setRouteMode(snapshot.routeMode == TencentSctxSnapshot.RouteMode.ALL_REMAINING_STOPS, rides.get(0).getId());
            // Reuse check: if the logged-in cid or the snapshot's orderId differs from the values
            // recorded at creation, the adapter is closed. For example, a new orderId leads to a
            // fresh adapter further down.
            if (tencentController != null && (!cid.equals(ownerCid) || !key.equals(snapshotKey))) {
                release();
            }
            // With no active passenger the adapter is closed even if it just passed the reuse
            // check.
            if (!snapshot.hasActivePassenger()) {
                release();
                entry.setTakeover(true, null);
                return;
            }
            // A newly created adapter records the cid and key it was built for. Its result
            // callback ignores every event.
            if (tencentController == null) {
                tencentController = new TencentDriverAdapter(
                        context,
                        buildConfig(context),
                        new ResultCallback() {
                            @Override
                            public void onStatus(String event, int code, String msg) {
                            }

                            @Override
                            public void onResult(String event, int code) {
                            }
                        });
                ownerCid = cid;
                snapshotKey = key;
            }
            session.setEngine(1);
            session.reportSourceSelected("source_selected", true, null);
            // The navigator is set before the snapshot is applied, on every sync, so a reused
            // adapter follows the current entry.
            tencentController.setNavigator(entry.getNavigatorDrive());
            tencentController.applySnapshot(snapshot);
            entry.setTakeover(true, tencentController);
        } catch (RuntimeException throwable) {
            if (tencentController != null) {
                tencentController.clearPlanState();
            }
            entry.setTakeover(true, null);
            session.setEngine(null);
            session.reportSourceSelected("source_selected", false, "driver_init_failed");
        }
    }

    /**
     * Callable from any thread. Off the main thread it re-posts itself and returns at once, so the
     * cleanup has not happened yet when the call returns.
     */
    public static void releaseAll() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TencentSctxManager.releaseAll();
                }
            });
            return;
        }
        release();
        TencentSctxTracker.resetAll();
        PassengerSctxMapController.clearSctxSession();
        if (driverManager != null) {
            driverManager.setTakeover(false, null);
        }
        driverManager = null;
    }

    public static boolean isTencentRide(RideEntity ride) {
        return SctxFlags.isTencentRide(ride);
    }

    /**
     * Safe to call repeatedly. Clearing ownerCid and snapshotKey with the adapter means the next
     * sync always creates a new adapter.
     */
    public static void release() {
        if (tencentController != null) {
            tencentController.close();
        }
        tencentController = null;
        ownerCid = null;
        snapshotKey = null;
    }

    /**
     * Throws if the cid is null or blank. The device id is derived from the cid, for example cid
     * "42" gives "device-42".
     */
    public static SctxConfig buildConfig(Context context) {
        String cid = requireNonEmpty(UserManager.getCid(), "登录CID");
        return new SctxConfig(
                TencentKeyProvider.getKey(),
                cid,
                "device-" + cid,
                3,
                SctxFlags.isTestEnv());
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("腾讯同显控制器必须在主线程调用");
        }
    }

    public static TencentSctxSnapshot buildSnapshot(RideEntity ride) {
        return SnapshotBuilder.buildFromRide(ride);
    }

    public static String requireNonEmpty(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("缺少" + name);
        }
        return value;
    }

    /**
     * Returns null only for a null ride. An IllegalArgumentException from RideIds leaves the focus
     * id as "". The debug flag is true if any of the three sources is on. Multi-ride presence sets
     * the route mode, and every call reports "detail_received".
     */
    public static TencentSctxTracker.RideSession buildTracker(RideEntity ride, String role) {
        if (ride == null) {
            return null;
        }
        String focus = "";
        try {
            focus = RideIds.getFocusRideId(ride);
        } catch (IllegalArgumentException ignored) {
        }
        TencentSctxTracker.RideSession session = TencentSctxTracker.updateSession(
                role,
                ride.getId(),
                ride.getTencentType(),
                ride.hasTencentType(),
                ride.getFocusRideId(),
                focus,
                ride.getDriver_status(),
                ride.getPassenger_status(),
                SctxFlags.isTestMode() || SctxFlags.isDebugDisabled() || DidaMapManager.getInstance().isDebugMode());
        session.setRouteMode(ride.getMulti_ride() != null, ride.getId());
        session.setCids(UserManager.getCid(), ride.getCidForDriver(), ride.getCidForPassenger());
        session.reportResult("detail_received", "received", null, null, null, null);
        return session;
    }

}
