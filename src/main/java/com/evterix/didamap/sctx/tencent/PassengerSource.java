/*
 * Shows one passenger the driver's progress on a shared ride, using the location-sharing SDK's
 * passenger manager. update() takes a ride snapshot. start() creates, configures and starts a
 * manager only while the source is resumed, has a snapshot, and the passenger row is active and
 * shared. Each pull result is turned into a frame, a trail and an optional ETA inside the SDK
 * callback, then posted to the main looper. There, a generation check drops work from any manager
 * that reset() has since torn down. Outcomes go to the Listener and to the ride session and state
 * tracker. A rejected frame or failed pull enters fallback once, until an accepted frame or a
 * reset clears it. Every public call must run on the main thread, and close() is final.
 */
package com.evterix.didamap.sctx.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.map.lspassenger.TSLPassengerManager;
import com.tencent.map.lspassenger.lsp.listener.SimplePsgDataListener;
import com.tencent.map.lssupport.bean.TLSConfigPreference;
import com.tencent.map.lssupport.bean.TLSDFetchedData;
import com.tencent.map.lssupport.protocol.BaseSyncProtocol;

import app.sctx2.LogFormat;
import app.sctx2.MainThreadGuard;
import app.sctx2.SctxConfig;
import app.sctx2.SctxStateTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class PassengerSource {
    /**
     * Every Listener method is invoked from a runnable posted to the main-looper handler, never
     * directly from the SDK thread.
     */
    public interface Listener {
        void onFrame(PassengerRouteView frame);
        void onEta(PassengerRouteView.RouteEta eta);
        void onPositions(List<PassengerRouteView.Coordinate> positions);
        void onResult(String step, int resultCode);
        void onFallback();
    }

    private final Context context;
    private final SctxConfig config;
    private final String passengerOrderId;
    private final Listener listener;
    /**
     * SDK callbacks repost onto this handler, so the mutable fields below are only read or written
     * on the main thread; reset() empties its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only between a start() that got past init and the next reset(); start() treats
     * non-null as already running.
     */
    private TSLPassengerManager passengerManager;
    /**
     * Per-start token handed to the state tracker session and copied into every event's params;
     * null after reset().
     */
    private String sdkGeneration;
    /**
     * -1 means never logged; otherwise the elapsed-realtime millis of the last position-list
     * diagnostic, used for a 30000 ms throttle.
     */
    private long lastLogTime = -1L;
    /**
     * Incremented by both start() and reset(). Callbacks capture the start value and are honoured
     * only while it still matches. For example, start makes it 1, pause's reset makes it 2, and a
     * late callback carrying 1 is dropped.
     */
    private long generation;
    private boolean resumed;
    private boolean closed;
    private boolean fallbackActive;
    /**
     * Route of the last accepted frame; cleared by fallback() and reset(). While set, route-shape
     * rejections do not trigger fallback.
     */
    private String routeId;
    /**
     * Passenger order taken from the last canonical frame; used as the target in tracker params
     * until reset().
     */
    private String targetOrderId;
    private TencentSctxSnapshot snapshot;

    public PassengerSource(Context c, SctxConfig cfg, String passenger, Listener l) {
        // Keeps the application context rather than the caller's, and initialises the SDK's global
        // preferences once per source before any manager init.
        MainThreadGuard.assertMainThread();
        if (c == null || cfg == null || l == null) throw new IllegalArgumentException("Missing configuration");
        context = c.getApplicationContext();
        config = cfg;
        passengerOrderId = SctxConfig.requireNonEmpty(passenger, "passengerOrderId");
        listener = l;
        TLSConfigPreference.initGlobal(context);
    }

    /**
     * Returns true only when the snapshot was accepted as new and the manager was restarted for
     * it.
     */
    public boolean update(TencentSctxSnapshot next) {
        checkNotClosed();
        if (next == null) throw new IllegalArgumentException("snapshot is null");
        // The passenger row lookup runs before any state changes; its result is discarded here.
        next.getPassenger(passengerOrderId);
        if (snapshot != null) {
            // A source is bound to one driver order for its lifetime; a snapshot for a different
            // orderId throws instead of switching.
            if (!snapshot.orderId.equals(next.orderId)) throw new IllegalArgumentException("Create a new passenger source for another driver");
            // An equivalent snapshot returns false and leaves the running manager untouched.
            if (snapshot.isSameAs(next)) return false;
        }
        // Tear down first so the old manager's queued callbacks are invalidated; start() is a
        // no-op while paused, and resume() will start later.
        reset();
        snapshot = next;
        start();
        return true;
    }

    /**
     * Clearing resumed before reset() makes isCurrentGeneration fail and blocks start() until
     * resume().
     */
    public void pause() { checkNotClosed(); resumed = false; reset(); TencentSctxTracker.RideSession s = getSession(); if (s != null) s.setLifecycle("paused"); }
    /**
     * Calling resume twice is harmless because start() returns while a manager already exists.
     */
    public void resume() { checkNotClosed(); resumed = true; start(); }
    /**
     * Idempotent. Once closed, every other public call throws through checkNotClosed().
     */
    public void close() { MainThreadGuard.assertMainThread(); if (closed) return; closed = true; reset(); }

    private void checkNotClosed() {
        MainThreadGuard.assertMainThread();
        if (closed) throw new IllegalStateException("Passenger source is closed");
    }

    private void start() {
        if (!resumed || snapshot == null) return;
        TencentSctxSnapshot.Passenger2 row = snapshot.getPassenger(passengerOrderId);
        if (!row.isActive() || !row.shared || passengerManager != null) return;
        // Callback identity for this manager; compared against generation inside each posted
        // runnable.
        long id = ++generation;
        TSLPassengerManager manager = TSLPassengerManager.newInstance();
        // Callbacks use this captured snapshot, not the field, so a later update() cannot change
        // what an in-flight pull is checked against.
        TencentSctxSnapshot current = snapshot;
        try {
            // Diagnostic messages are assembled here and below but never emitted.
            new StringBuilder().append("sctx_identity role=passenger phase=init instance=")
                    .append(System.identityHashCode(manager)).append(config.describeAccounts())
                    .append(" driverOrder=").append(LogFormat.format(snapshot.orderId))
                    .append(" passengerOrder=").append(LogFormat.format(passengerOrderId));
            TencentSctxTracker.RideSession prepared = getSession();
            // The ride session is configured and cleared before the tracker session opens, so its
            // params reflect this driver and passenger order.
            if (prepared != null) { prepared.configureSdk(config, current.orderId, passengerOrderId); prepared.reset(); }
            // A random UUID plus the generation, e.g. "<uuid>-3", so tokens differ across restarts
            // of the same source.
            String token = UUID.randomUUID().toString() + "-" + id;
            sdkGeneration = token;
            SctxStateTracker.startSession(buildParams(null, passengerOrderId, false, null), token);
            manager.init(context, config.toTlsPreference());
            TencentSctxTracker.RideSession initialized = getSession();
            if (initialized != null) initialized.reportSourceSelected("sdk_init", true, null);
            // The passenger side only pulls; the update interval comes from config.
            manager.uploadPassengerPositionsEnabled(false);
            manager.setPullTimeInterval(config.updateInterval);
            // The SDK order status is 3 when the passenger stage is TRIP, otherwise 2.
            manager.getOrderManager().editCurrent()
                    .setOrderId(current.orderId)
                    .setSubOrderId(passengerOrderId)
                    .setOrderType(1)
                    .setOrderStatus(row.stage == TencentSctxSnapshot.Stage.TRIP ? 3 : 2);
            manager.addTLSPassengerListener(new SimplePsgDataListener() {
                @Override public void onPullLsInfoSuc(TLSDFetchedData data) {
                    // The fetched-state dump runs only in debuggable builds.
                    if ((context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        PassengerRouteView.logFetchedState(data, current, passengerOrderId, id);
                    }
                    // Values are extracted from data here, before posting, so the main-thread
                    // runnable reads only captured locals.
                    String fetchedRouteId = data != null && data.getRoute() != null ? data.getRoute().getRouteId() : null;
                    List<PassengerRouteView.Coordinate> trail = PassengerRouteView.buildTrail(data, current, passengerOrderId);
                    Map<String, Object> frameExtra = new HashMap<>();
                    frameExtra.put("fetched_driver_order_id", data != null && data.getOrder() != null ? data.getOrder().getOrderId() : null);
                    frameExtra.put("fetched_passenger_order_id", data != null && data.getOrder() != null ? data.getOrder().getSubOrderId() : null);
                    frameExtra.put("sdk_stage", data != null && data.getOrder() != null ? Integer.valueOf(data.getOrder().getOrderStatus()) : null);
                    frameExtra.put("position_route_id", data != null && data.getDriverPosition() != null ? data.getDriverPosition().getRouteId() : null);
                    frameExtra.put("route_order_id", data != null && data.getRoute() != null ? data.getRoute().getOrderId() : null);
                    // A one-element array lets the rejection lambda hand its reason back to this
                    // scope.
                    final String[] rejectReason = new String[] { null };
                    PassengerRouteView frame = PassengerRouteView.fromFetchedDataReporting(data, current, passengerOrderId, reason -> {
                        rejectReason[0] = reason;
                        new StringBuilder().append("passenger_frame_rejected_reason=").append(reason)
                                .append(" expectedDriverOrder=").append(LogFormat.format(current == null ? null : current.orderId))
                                .append(" expectedPassengerOrder=").append(LogFormat.format(passengerOrderId))
                                .append(" fetchedDriverOrder=").append(LogFormat.format(data != null && data.getOrder() != null ? data.getOrder().getOrderId() : null))
                                .append(" fetchedPassengerOrder=").append(LogFormat.format(data != null && data.getOrder() != null ? data.getOrder().getSubOrderId() : null))
                                .append(" route=").append(LogFormat.format(data != null && data.getRoute() != null ? data.getRoute().getRouteId() : null))
                                .append(" positionRoute=").append(LogFormat.format(data != null && data.getDriverPosition() != null ? data.getDriverPosition().getRouteId() : null));
                    });
                    // Canonical means an accepted frame with a driver position that is not itself
                    // a fallback frame.
                    final boolean canonical = frame != null && frame.hasPosition && !frame.fallback;
                    final int trailSize = data != null && data.getPositions() != null ? data.getPositions().size() : 0;
                    // An ETA is computed only for accepted non-canonical frames; a rejected or
                    // canonical frame leaves it null.
                    final PassengerRouteView.RouteEta unfinishedEta = frame != null && !canonical ? PassengerRouteView.computeRouteEta(data, current, passengerOrderId) : null;
                    handler.post(() -> {
                        // Drops results after pause, close, reset or a restart, since any of these
                        // changes generation or clears passengerManager.
                        if (!isCurrentGeneration(id)) {
                            new StringBuilder().append("passenger_frame_ignored generation=").append(id)
                                    .append(" currentGeneration=").append(generation)
                                    .append(" resumed=").append(resumed).append(" closed=").append(closed);
                            return;
                        }
                        if (frame != null && !canonical) {
                            long now = SystemClock.elapsedRealtime();
                            // Example: last log at 10000 and now 35000 gives 25000, so it is
                            // skipped; at 40000 it logs and stores 40000.
                            if (lastLogTime < 0 || now - lastLogTime >= 30000) {
                                lastLogTime = now;
                                new StringBuilder().append("passenger_position_list size=").append(trailSize)
                                        .append(" matchedRoute=").append(frame.fallback)
                                        .append(" selectedTime=").append(frame.positionTime)
                                        .append(" etaAvailable=").append(unfinishedEta != null);
                            }
                        }
                        // A frame that the SDK returned still counts as a successful pull, even
                        // when the frame is rejected.
                        SctxStateTracker.recordPull(buildParams(fetchedRouteId, frame == null ? targetOrderId : frame.passengerOrderId, fallbackActive, fallbackActive ? "sdk_frame_invalid" : null), true, fetchedRouteId, null);
                        TencentSctxTracker.RideSession active = getSession();
                        if (active != null) {
                            active.reportOperation("passenger_pull", "success", null, null, fetchedRouteId);
                            // The position status is rejected with the frame's reason when there
                            // is no frame. It is success for canonical frames, and unavailable
                            // with driver_position_missing otherwise.
                            active.reportPassengerPosition(frame == null ? "rejected" : canonical ? "success" : "unavailable", null, frame == null ? rejectReason[0] : canonical ? null : "driver_position_missing", fetchedRouteId);
                            active.reportResult("frame_identity", frame == null ? "rejected" : "success", null, frame == null ? rejectReason[0] : null, fetchedRouteId, frameExtra);
                            active.reportOperation("frame_validate", frame == null ? "rejected" : "success", null, frame == null ? rejectReason[0] : null, fetchedRouteId);
                            SctxStateTracker.recordFrameValidation(buildParams(fetchedRouteId, frame == null ? targetOrderId : frame.passengerOrderId, fallbackActive, fallbackActive ? "sdk_frame_invalid" : null), fetchedRouteId, frame == null ? rejectReason[0] : canonical ? null : "driver_position_missing", canonical ? frame.positionTime : 0L, canonical ? frame.pointIndex : -1);
                            // ETA is reported unavailable when the frame was rejected, or when it
                            // is non-canonical and no ETA could be computed.
                            if (frame == null || (!canonical && unfinishedEta == null)) {
                                active.reportOperation("eta_apply", "unavailable", null, frame == null ? rejectReason[0] : "driver_position_missing", fetchedRouteId);
                                SctxStateTracker.recordEta(buildParams(fetchedRouteId, frame == null ? targetOrderId : frame.passengerOrderId, fallbackActive, fallbackActive ? "sdk_frame_invalid" : null), fetchedRouteId, null, null, "sdk_eta", frame == null ? rejectReason[0] : "driver_position_missing");
                            }
                        }
                        if (frame == null) {
                            listener.onResult("passenger_frame_rejected", -1);
                            // Once a route has been accepted, route-shape rejections keep the
                            // current display: no trail update and no fallback.
                            if (routeId != null && ("route_missing".equals(rejectReason[0]) || "route_points_missing_or_short".equals(rejectReason[0]) || "route_position_id_mismatch".equals(rejectReason[0]))) return;
                            // Any other rejection pushes the raw trail first, then enters
                            // fallback.
                            listener.onPositions(trail);
                            fallback(rejectReason[0]);
                            return;
                        }
                        new StringBuilder().append("passenger_frame_accepted generation=").append(id)
                                .append(" targetDistance=").append(frame.remainingDistance)
                                .append(" targetTime=").append(frame.remainingTime)
                                .append(" pointIndex=").append(frame.pointIndex)
                                .append(" locationTime=").append(frame.positionTime)
                                .append(" hasDriverPosition=").append(frame.hasPosition)
                                .append(" routeId=").append(frame.routeId)
                                .append(" targetPassenger=").append(frame.passengerOrderId)
                                .append(" targetPickup=").append(frame.pickup)
                                .append(" visiblePoints=").append(frame.coordinates.size());
                        listener.onResult("passenger_frame", 0);
                        // Clearing fallbackActive lets a later rejection or failure enter fallback
                        // again.
                        fallbackActive = false;
                        routeId = frame.routeId;
                        // targetOrderId changes only on canonical frames; routeId changes on every
                        // accepted frame.
                        if(canonical) targetOrderId = frame.passengerOrderId;
                        listener.onFrame(frame);
                        if (unfinishedEta != null) listener.onEta(unfinishedEta);
                    });
                }
                // Pull failures follow the same generation gate. The error is classified with the
                // "passenger_pull" step, code and message.
                @Override public void onPullLsInfoFail(int code, String message) {
                    handler.post(() -> {
                        if (!isCurrentGeneration(id)) return;
                        new StringBuilder().append("passenger_pull_failed code=").append(code)
                                .append(" generation=").append(id).append(" currentGeneration=").append(generation);
                        TencentSctxTracker.RideSession active = getSession();
                        if (active != null) {
                            Map<String, Object> extra = new HashMap<>();
                            extra.put("message", message);
                            extra.put("step", "passenger_pull");
                            active.reportResult("sdk_error_detail", "fail", code, TencentSctxTracker.classifyError("passenger_pull", code, message), null, extra);
                        }
                        if (active != null) active.reportOperation("passenger_pull", "fail", code, TencentSctxTracker.classifyError("passenger_pull", code, message), null);
                        if (active != null) active.reportPassengerPosition("fail", code, TencentSctxTracker.classifyError("passenger_pull", code, message), null);
                        SctxStateTracker.recordPull(buildParams(null, targetOrderId, fallbackActive, fallbackActive ? "sdk_pull_failed" : null), false, null, TencentSctxTracker.classifyError("passenger_pull", code, message));
                        listener.onResult("passenger_pull", code);
                        // An empty list clears any trail drawn from earlier pulls before fallback.
                        listener.onPositions(Collections.emptyList());
                        fallback(TencentSctxTracker.classifyError("passenger_pull", code, message));
                    });
                }
            });
            // Assigned before start() so that, if start() throws, the catch can tear it down
            // through reset().
            passengerManager = manager;
            manager.start();
            TencentSctxTracker.RideSession started = getSession();
            if (started != null) started.setLifecycle("active");
        } catch (RuntimeException error) {
            TencentSctxTracker.RideSession active = getSession();
            if (active != null) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("message", error.getMessage());
                active.reportResult("sdk_init_exception", "fail", null, error.getClass().getSimpleName(), null, extra);
                active.setEngine(null);
                active.reportSourceSelected("sdk_init", false, "passenger_init_failed");
            }
            SctxStateTracker.endSession(buildParams(null, passengerOrderId, false, null));
            // If the manager was already assigned, reset() stops and destroys it and bumps
            // generation; otherwise it is only destroyed. The error is rethrown either way.
            if (passengerManager == manager) reset(); else manager.destroy();
            throw error;
        }
    }

    private void reset() {
        // Incrementing first invalidates every runnable already posted by the outgoing manager.
        generation++;
        // The tracker session ends with the routeId and fallback state still intact, before they
        // are cleared below.
        SctxStateTracker.endSession(buildParams(routeId, passengerOrderId, fallbackActive, fallbackActive ? "sdk_lifecycle_stopped" : null));
        sdkGeneration = null;
        handler.removeCallbacksAndMessages(null);
        // The field is detached before stop/destroy. The finally block means destroy() still runs
        // when stop() throws.
        BaseSyncProtocol manager = passengerManager;
        passengerManager = null;
        routeId = null;
        lastLogTime = -1;
        targetOrderId = null;
        if (manager != null) {
            try { manager.stop(); } finally { manager.destroy(); }
        }
        fallbackActive = false;
        TencentSctxTracker.RideSession active = getSession();
        if (active != null) active.setLifecycle("stopped");
    }


    /**
     * Returns an empty map when anything throws. Missing values become "", and the route mode is
     * lowercased, e.g. ALL_REMAINING_STOPS gives "all_remaining_stops". fallback_mode is added
     * only when fallback is set and the reason is non-empty.
     */
    private Map<String, Object> buildParams(String route, String target, boolean fallback, String fallbackReason) {
        try {
            Map<String, Object> params = new HashMap<>();
            TencentSctxTracker.RideSession rideSession = getSession();
            if (rideSession != null) params.putAll(rideSession.buildEventParams());
            params.put("sdk_generation", sdkGeneration);
            params.put("driver_order_id", snapshot == null ? "" : snapshot.orderId);
            params.put("passenger_order_id", passengerOrderId);
            params.put("target_order_id", target == null ? "" : target);
            params.put("route_id", route == null ? "" : route);
            params.put("route_mode", snapshot == null || snapshot.routeMode == null ? "" : snapshot.routeMode.name().toLowerCase(Locale.ROOT));
            params.put("fallback_active", fallback ? 1 : 0);
            if (fallback && fallbackReason != null && !fallbackReason.isEmpty()) params.put("fallback_mode", fallbackReason);
            return params;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * The session is looked up on each call and may be null, so every caller checks for it.
     */
    private TencentSctxTracker.RideSession getSession() {
        return TencentSctxTracker.findSession("passenger", passengerOrderId);
    }

    private void fallback(String reason) {
        // Fires at most once until an accepted frame or reset() clears fallbackActive.
        if (fallbackActive) return;
        // The last route is captured before it is cleared, so the tracker records which route was
        // abandoned.
        String fallbackRouteId = routeId;
        fallbackActive = true;
        routeId = null;
        // Before any canonical frame, the target is the passenger's own order.
        String fallbackTarget = targetOrderId != null ? targetOrderId : passengerOrderId;
        SctxStateTracker.setFallback(buildParams(fallbackRouteId, fallbackTarget, true, reason), true, reason);
        listener.onFallback();
    }
    /**
     * True only for the manager that is still attached, matching generation, while the source is
     * resumed and not closed.
     */
    private boolean isCurrentGeneration(long value) { return !closed && resumed && passengerManager != null && value == generation; }
}
