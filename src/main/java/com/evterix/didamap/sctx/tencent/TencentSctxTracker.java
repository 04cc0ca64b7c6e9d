/*
 * Keeps one RideSession per role and ride id in a bounded map ordered by update recency, and uses
 * those sessions to add ride context to tracking events. updateSession creates or refreshes a
 * session and decides how much of its step history survives the change. The session's report
 * methods record per-step results and send them to SctxEventLog. emitStep also sends deduplicated
 * events through reportEvent and MapManager. enrichParams and reportEvent look up the matching
 * session by role and id keys in the event params, merge its fields, and optionally write a
 * filtered debug line to the Android log.
 */
package com.evterix.didamap.sctx.tencent;

import manager.MapManager;
import app.sctx2.SctxConfig;
import app.sctx2.SctxEventLog;
import app.sctx2.SctxStateTracker;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class TencentSctxTracker {

    public static final String TRACK_TAG = "TencentSctxTrack";
    /**
     * Gate for isRouteEvent. Only these names are enriched by enrichParams, and reportEvent
     * forwards them to SctxEventLog; other events reach that log only when their operation param
     * is legacy_im_enqueue.
     */
    public static final Set<String> ROUTE_EVENT_NAMES = new HashSet<>(Arrays.asList(
            "ckd_service_sfc_driver_sctx_start",
            "ckd_service_sfc_passenger_sctx_enter",
            "ckd_service_sfc_driver_sctx_calculating_route",
            "ckd_tx_driver_start_nav",
            "ckd_service_sfc_driver_navi_route",
            "ckd_tx_driver_sctx_off_route",
            "ckd_service_sfc_driver_sctx_put_route",
            "ckd_service_sfc_driver_sctx_calETA",
            "ckd_service_sfc_passenger_sctx_get_route",
            "sctx_get_route_status",
            "sctx_get_route_lite_status",
            "ckd_service_sfc_driver_sctx_calETASendFail"
    ));

    /**
     * Volatile so that a setDebug call from one thread is seen by reportEvent running on another
     * without locking.
     */
    public static volatile boolean debugEnabled = false;

    /**
     * Mutable tracking state for one ride and role. Non-final state is read and written under the
     * session's own monitor; recordStep and retainBaseSteps rely on their callers already holding
     * that lock.
     */
    public static final class RideSession {
        public final String role;
        public final String rideId;
        public String focusRideId = "";
        public String driverOrderId = "";
        public int tencentType;
        /**
         * Stored as 0 or 1 from the boolean passed to updateRideState, and turned back into a
         * boolean by toSnapshot.
         */
        public int tencentTypePresent;
        /**
         * Nullable. basicParams omits sctx_engine when null, and addRouteParams only acts when the
         * value equals 1.
         */
        public Integer sctxEngine;
        public boolean testMode;
        public int driverStatus;
        public int passengerStatus;
        public String routeMode = "";
        public String targetRideId = "";
        public long lastUpdateTime;
        public String lifecycleState = "not_started";
        public String selectedRouteId = "";
        public String activeRouteId = "";
        /**
         * Last non-null engine seen, so that setEngine(null) followed by the same engine does not
         * count as a switch.
         */
        public Integer previousEngine;
        public final Set<String> knownIds = new HashSet<>();
        /**
         * Last emitted signature per step name, used by emitStep to suppress repeats.
         */
        public final Map<String, String> lastStepSignatures = new HashMap<>();
        public final Map<String, Object> extraParams = new LinkedHashMap<>();
        /**
         * Latest record per step in insertion order; only the sdk_init and source_selected entries
         * survive retainBaseSteps.
         */
        public final Map<String, OrderSnapshot.PassengerDetail> stepRecords = new LinkedHashMap<>();

        /**
         * Only updateSession creates sessions, so every session is registered in the shared map
         * under its role:rideId key.
         */
        private RideSession(String role, String rideId) {
            this.role = role;
            this.rideId = rideId;
        }

        /**
         * The ids are written under the lock before buildFullParams runs, so the cleared session
         * summary and the sdk_config report both already carry them.
         */
        public void configureSdk(SctxConfig config, String subOrderId, String passengerOrderId) {
            synchronized (this) {
                extraParams.put("sdk_account_id", config.getAccountId());
                extraParams.put("sdk_device_id", config.getDeviceId());
                extraParams.put("sdk_driver_order_id", safeString(subOrderId));
                extraParams.put("sdk_passenger_order_id", safeString(passengerOrderId));
            }
            SctxEventLog.clearSessionSummary(buildFullParams());
            reportResult("sdk_config", "configured", null, null, null, null);
        }

        /**
         * The field stores "" for a null state, but the report and the paused or stopped check use
         * the raw argument.
         */
        public void setLifecycle(String state) {
            synchronized (this) {
                lifecycleState = safeString(state);
            }
            reportResult("sdk_lifecycle", state, null, null, null, null);
            if ("paused".equals(state) || "stopped".equals(state)) {
                SctxEventLog.flushLifecycle(buildFullParams());
            }
        }

        /**
         * Unlike emitStep, this records and reports without signature deduplication and without
         * the sctx_sdk_result event.
         */
        public void reportPassengerPosition(String result, Integer code, String reason, String routeId) {
            synchronized (this) {
                recordStep("passenger_position", result, code, reason, routeId, null);
            }
            reportResult("passenger_position", result, code, reason, routeId, null);
        }

        public synchronized void setCids(String loginCid, String driverCid, String passengerCid) {
            extraParams.put("login_cid", safeString(loginCid));
            extraParams.put("driver_cid", safeString(driverCid));
            extraParams.put("passenger_cid", safeString(passengerCid));
        }

        /**
         * Builds on buildFullParams and adds only the non-null optional fields. extra is merged
         * last, so its keys can override result, code or route_id. Any exception is swallowed so
         * that reporting never breaks the caller.
         */
        public void reportResult(String step, String result, Integer code, String reason, String routeId,
                          Map<String, Object> extra) {
            try {
                Map<String, Object> params = buildFullParams();
                params.put("result", result);
                if (code != null) {
                    params.put("code", code);
                }
                if (reason != null) {
                    params.put("reason", reason);
                }
                if (routeId != null) {
                    params.put("route_id", routeId);
                }
                if (extra != null) {
                    params.putAll(extra);
                }
                SctxEventLog.report(step, params);
            } catch (Exception ignored) {
            }
        }

        /**
         * Sets lifecycleState to "initializing", not the "not_started" used for an order or engine
         * change. It drops the signatures of the listed steps so their next emitStep reports even
         * when unchanged. Signatures for other steps, such as source_selected, are kept.
         */
        public synchronized void reset() {
            stepRecords.clear();
            activeRouteId = "";
            lifecycleState = "initializing";
            for (String key : Arrays.asList("sdk_init", "driver_route", "driver_position",
                    "passenger_pull", "frame_validate", "render_apply", "eta_apply")) {
                lastStepSignatures.remove(key);
            }
        }

        /**
         * Converts the 0/1 present flag back to a boolean and passes the session state to
         * OrderSnapshot.
         */
        private synchronized OrderSnapshot toSnapshot() {
            return new OrderSnapshot(role, rideId, focusRideId, tencentType, tencentTypePresent == 1,
                    sctxEngine, driverStatus, passengerStatus, testMode, lifecycleState, lastUpdateTime,
                    activeRouteId, stepRecords);
        }

        public void reportOperation(String operation, String result, Integer code, String reason, String routeId) {
            // The operation name travels under the "operation" key of a sctx_sdk_result event and
            // is also used as the step name.
            emitStep("sctx_sdk_result", "operation", operation, result, code, reason, routeId, null);
        }

        public void reportOperationWithParams(String operation, String result, Integer code, String reason,
                                               String routeId, Map<String, Object> extraParams) {
            emitStep("sctx_sdk_result", "operation", operation, result, code, reason, routeId, extraParams);
        }

        public void reportRetryWithParams(String operation, String result, Integer code, String reason,
                                          String routeId, Map<String, Object> extraParams) {
            // Same event as reportOperation, but the step name is carried under the "retry" key.
            emitStep("sctx_sdk_result", "retry", operation, result, code, reason, routeId, extraParams);
        }

        public void reportSourceSelected(String source, boolean supported, String reason) {
            // A failed source_selected step trims the step history to its base steps before
            // recording the failure.
            if (!supported && "source_selected".equals(source)) {
                synchronized (this) {
                    retainBaseSteps();
                }
            }
            emitStep("sctx_source_result", "step", source, supported ? "success" : "fail", null, reason, null, null);
        }

        /**
         * Every call reaches SctxEventLog through reportResult and updates stepRecords, even when
         * nothing changed. The sctx_sdk_result or sctx_source_result event goes to reportEvent and
         * MapManager only when the signature differs from the last one for this step. For example,
         * two identical calls with no session change in between produce a second SctxEventLog
         * entry but no second event.
         */
        public final void emitStep(String eventName, String paramName, String stepName, String result, Integer code,
                              String reason, String routeId, Map<String, Object> extra) {
            reportResult(stepName, result, code, reason, routeId, extra);
            try {
                String signature;
                Map<String, Object> params;
                synchronized (this) {
                    recordStep(stepName, result, code, reason, routeId, extra);
                    // The signature includes ride state as well as the call's own arguments. A
                    // change in driver status or engine therefore re-emits an otherwise identical
                    // step. A null routeId falls back to selectedRouteId, and extra contributes
                    // through its string form.
                    signature = tencentType + ":" + tencentTypePresent + ":" + focusRideId + ":" + sctxEngine + ":"
                            + testMode + ":" + driverStatus + ":" + passengerStatus + ":" + targetRideId + ":"
                            + (routeId == null ? selectedRouteId : routeId) + ":" + result + ":" + code + ":"
                            + safeString(reason) + ":" + extra;
                    // Skip the report when nothing changed since the last one for this step
                    if (signature.equals(lastStepSignatures.get(stepName))) {
                        return;
                    }
                    lastStepSignatures.put(stepName, signature);
                    // Reason and route id are only added when non-empty here, while reportResult
                    // adds them whenever they are non-null.
                    params = basicParams();
                    params.put("ride_id", rideId);
                    params.put("role", role);
                    params.put("driver_status", driverStatus);
                    params.put("passenger_status", passengerStatus);
                    params.put(paramName, stepName);
                    params.put("result", result);
                    if (code != null) {
                        params.put("code", code);
                    }
                    if (reason != null && !reason.isEmpty()) {
                        params.put("reason", reason);
                    }
                    if (routeId != null && !routeId.isEmpty()) {
                        params.put("route_id", routeId);
                    }
                    if (extra != null) {
                        params.putAll(extra);
                    }
                }
                // Neither event name is in ROUTE_EVENT_NAMES, so reportEvent only logs this to
                // SctxEventLog when the step name is legacy_im_enqueue; otherwise it only produces
                // the debug log line.
                TencentSctxTracker.reportEvent(eventName, params);
                MapManager.getInstance().report(eventName, params);
            } catch (Exception ignored) {
            }
        }

        /**
         * Must be called with the session lock held. lastSuccessTime is now on success, otherwise
         * it carries forward the previous record's endTime, or 0 when the step has no record. For
         * example, a first call that fails stores 0.
         */
        public final void recordStep(String step, String result, Integer code, String reason, String routeId, Map<String, Object> extra) {
            // Only passenger_pull and frame_validate can switch the active route. The switch trims
            // history to the base steps, so records from the old route are not mixed with the new
            // one.
            if (routeId != null && !routeId.isEmpty() && !routeId.equals(activeRouteId)) {
                if ("passenger_pull".equals(step) || "frame_validate".equals(step)) {
                    retainBaseSteps();
                    activeRouteId = routeId;
                }
            }
            OrderSnapshot.PassengerDetail prev = stepRecords.get(step);
            long now = System.currentTimeMillis();
            long lastSuccessTime = "success".equals(result) ? now : prev == null ? 0L : prev.endTime;
            // fallback_mode is copied from extra as a string, or "" when it is absent.
            Object fb = extra == null ? null : extra.get("fallback_mode");
            stepRecords.put(step, new OrderSnapshot.PassengerDetail(result, code, safeString(reason),
                    safeString(routeId), fb == null ? "" : String.valueOf(fb), now, lastSuccessTime));
        }

        // Drops all step records except the SDK init and source selection ones
        public final void retainBaseSteps() {
            // Not synchronized itself; each shown caller runs it inside a block or method that
            // holds the session lock.
            OrderSnapshot.PassengerDetail sdkInit = stepRecords.get("sdk_init");
            OrderSnapshot.PassengerDetail source = stepRecords.get("source_selected");
            stepRecords.clear();
            if (sdkInit != null) stepRecords.put("sdk_init", sdkInit);
            if (source != null) stepRecords.put("source_selected", source);
        }

        /**
         * An empty value never matches, so the "" defaults of driverOrderId and focusRideId cannot
         * match an empty id.
         */
        private synchronized boolean matchesId(String value) {
            return value != null && !value.isEmpty()
                    && (value.equals(driverOrderId) || value.equals(focusRideId) || knownIds.contains(value));
        }

        public synchronized void addKnownId(String value) {
            if (value != null && !value.isEmpty()) {
                knownIds.add(value);
            }
        }

        /**
         * State is cleared only when switching between two different non-null engines. For
         * example, with 1, then null, then 2, previousEngine stays 1 through the null call, and 2
         * then triggers the reset.
         */
        public synchronized void setEngine(Integer newEngine) {
            if (newEngine != null && previousEngine != null && !newEngine.equals(previousEngine)) {
                stepRecords.clear();
                activeRouteId = "";
                lifecycleState = "not_started";
            }
            if (newEngine != null) {
                previousEngine = newEngine;
            }
            sctxEngine = newEngine;
        }

        public synchronized void setRouteMode(boolean includeRemainingStops, String targetRideId) {
            // includeRemainingStops picks all_remaining_stops, otherwise current_segment;
            // addRouteParams reports the result as route_mode.
            this.routeMode = includeRemainingStops ? "all_remaining_stops" : "current_segment";
            this.targetRideId = safeString(targetRideId);
        }

        public synchronized void setSelectedRoute(String routeId) {
            // History is trimmed only for a new non-empty route. A null or empty id clears the
            // selection without trimming, and activeRouteId follows the selection in both cases.
            if (!safeString(routeId).isEmpty() && !selectedRouteId.equals(routeId)) {
                retainBaseSteps();
            }
            selectedRouteId = safeString(routeId);
            activeRouteId = selectedRouteId;
        }

        /**
         * Decides how much state a ride update keeps. A new focus ride or driver order id drops
         * everything, including knownIds. A driver or passenger status change keeps only the base
         * steps. Ids are compared after safeString, so null and "" count as equal.
         */
        private synchronized void updateRideState(int type, boolean present, String focusId,
                                                  String orderId, int driverStatus, int passengerStatus,
                                                  boolean testMode) {
            boolean order = !focusRideId.equals(safeString(focusId))
                    || !driverOrderId.equals(safeString(orderId));
            boolean driver = this.driverStatus != driverStatus;
            boolean sameBranch = this.passengerStatus == passengerStatus;
            if (order) {
                knownIds.clear();
                stepRecords.clear();
                activeRouteId = "";
                lifecycleState = "not_started";
            } else if (driver || !sameBranch) {
                retainBaseSteps();
            }
            lastUpdateTime = System.currentTimeMillis();
            tencentType = type;
            tencentTypePresent = present ? 1 : 0;
            focusRideId = safeString(focusId);
            driverOrderId = safeString(orderId);
            this.driverStatus = driverStatus;
            this.passengerStatus = passengerStatus;
            this.testMode = testMode;
        }

        /**
         * Shared base for event params: basicParams plus ride id, role and both statuses.
         */
        public synchronized Map<String, Object> buildEventParams() {
            Map<String, Object> params = basicParams();
            params.put("ride_id", rideId);
            params.put("role", role);
            params.put("driver_status", driverStatus);
            params.put("passenger_status", passengerStatus);
            return params;
        }

        /**
         * extraParams is merged last, so the sdk_ and cid keys set by configureSdk and setCids
         * override same-named fields.
         */
        private synchronized Map<String, Object> buildFullParams() {
            Map<String, Object> params = buildEventParams();
            params.put("driver_order_id", driverOrderId);
            params.put("route_mode", routeMode);
            params.put("target_ride_id", targetRideId);
            params.put("selected_route_id", selectedRouteId);
            params.putAll(extraParams);
            return params;
        }

        public synchronized Map<String, Object> basicParams() {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("tencentType", tencentType);
            params.put("tencent_type_present", tencentTypePresent);
            params.put("focusRideId", focusRideId);
            if (sctxEngine != null) {
                params.put("sctx_engine", sctxEngine);
            }
            params.put("test_mode", testMode ? 1 : 0);
            return params;
        }

        /**
         * Adds route context only for engine 1. calETA events get an eta_scope of current_target
         * in place of route_mode, and every other event gets the route mode.
         */
        private synchronized void addRouteParams(String eventName, Map<String, Object> params) {
            if (!Integer.valueOf(1).equals(sctxEngine)) {
                return;
            }
            params.put("target_ride_id", targetRideId);
            if (eventName.endsWith("calETA")) {
                params.put("eta_scope", "current_target");
            } else {
                params.put("route_mode", routeMode);
            }
        }

        /**
         * Copies the type, present flag and focus ride id into the caller's ride info under the
         * session lock.
         */
        private synchronized void writeRideInfo(SimpleRideInfo rideInfo) {
            rideInfo.tencentType = tencentType;
            rideInfo.tencentTypePresent = tencentTypePresent;
            rideInfo.focusRideId = focusRideId;
        }
    }

    /**
     * Shared by all threads and guarded by the class lock. Insertion order acts as recency,
     * because updateSession re-inserts the session it touches.
     */
    public static final LinkedHashMap<String, RideSession> sessions = new LinkedHashMap<>();
    /**
     * Key of the most recently updated session, read by currentSnapshot.
     */
    public static String lastSessionKey = null;

    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    /**
     * A null rideId is keyed as "role:". The remove and put move the session to the end of the
     * map, and eviction takes from the head. For example, when a 129th distinct key arrives, the
     * session updated longest ago is dropped. The key just updated sits at the end and is never
     * the one evicted.
     */
    public static synchronized RideSession updateSession(final String role, final String rideId,
                                                         final int type, final boolean present,
                                                         final String focusId, final String orderId,
                                                         final int driverStatus, final int passengerStatus,
                                                         final boolean testMode) {
        String key = role + ":" + safeString(rideId);
        RideSession session = sessions.get(key);
        if (session == null) {
            session = new RideSession(role, safeString(rideId));
            sessions.put(key, session);
        }
        session.updateRideState(type, present, focusId, orderId, driverStatus, passengerStatus, testMode);
        sessions.remove(key);
        sessions.put(key, session);
        lastSessionKey = key;
        // Keep at most 128 sessions, evicting the least recently updated
        while (sessions.size() > 128) {
            sessions.remove(sessions.keySet().iterator().next());
        }
        return session;
    }

    /**
     * Clears the external state and log trackers before dropping every session and the
     * last-session pointer.
     */
    public static synchronized void resetAll() {
        SctxStateTracker.clearAll();
        SctxEventLog.flushAll();
        sessions.clear();
        lastSessionKey = null;
    }

    /**
     * Returns null when no session has been updated since start or since resetAll.
     */
    public static synchronized OrderSnapshot currentSnapshot() {
        RideSession session = sessions.get(lastSessionKey);
        return session != null ? session.toSnapshot() : null;
    }

    /**
     * Non-route events come back as the same map, untouched. Route events are copied into a new
     * map and always passed to reportEvent, whether or not a session is found. Id keys are tried
     * in order ride_only, ride_id, order_id, sctxid, and the first one that resolves a session
     * wins. Session fields are skipped when tencent_type_present is already present, so params
     * that carry it are not overwritten.
     */
    public static Map<String, Object> enrichParams(final String eventName, final Map<String, Object> params) {
        if (!isRouteEvent(eventName)) {
            return params;
        }
        final Map<String, Object> enriched = new LinkedHashMap<>();
        if (params != null) {
            enriched.putAll(params);
        }
        // For example, sctx_get_route_status and ckd_service_sfc_passenger_sctx_enter resolve to
        // passenger, while ckd_tx_driver_start_nav resolves to driver.
        final String role = eventName.contains("passenger") || eventName.startsWith("sctx_get_")
                ? "passenger" : "driver";
        RideSession session = null;
        for (final String key : Arrays.asList("ride_only", "ride_id", "order_id", "sctxid")) {
            final Object value = enriched.get(key);
            if (value == null) {
                continue;
            }
            session = findSession(role, String.valueOf(value));
            if (session != null) {
                break;
            }
        }
        if (null != session && !enriched.containsKey("tencent_type_present")) {
            enriched.putAll(session.basicParams());
            if (eventName.equals("ckd_service_sfc_driver_sctx_calculating_route")
                    || eventName.equals("ckd_service_sfc_driver_navi_route")
                    || eventName.equals("ckd_service_sfc_driver_sctx_calETA")) {
                session.addRouteParams(eventName, enriched);
            }
        }
        reportEvent(eventName, enriched);
        return enriched;
    }

    public static boolean isRouteEvent(final String eventName) {
        return ROUTE_EVENT_NAMES.contains(eventName);
    }

    /**
     * Tries the exact role:rideId key first. Otherwise it scans for a session of the same role
     * that knows the id. Because the map runs from least to most recently updated, the last match
     * is the freshest one.
     */
    public static synchronized RideSession findSession(final String role, final String rideId) {
        RideSession session = sessions.get(role + ":" + safeString(rideId));
        if (session != null) {
            return session;
        }
        RideSession latest = null;
        for (RideSession candidate : sessions.values()) {
            if (candidate.role.equals(role) && candidate.matchesId(rideId)) {
                latest = candidate;
            }
        }
        return latest;
    }

    /**
     * Runs two independent parts, each swallowing its own exceptions. First, a qualifying event
     * goes to SctxEventLog under its operation name, or its event name when there is none. The log
     * params are the session's full params overlaid by the event params, with role forced. Ids are
     * tried here in the order ride_id, ride_only, sctxid, order_id, which differs from
     * enrichParams. Second, when debug is on, only whitelisted keys are logged as JSON.
     */
    public static void reportEvent(final String eventName, final Map<String, ?> params) {
        try {
            final boolean sctxEvent = isRouteEvent(eventName)
                    || null != params && "legacy_im_enqueue".equals(params.get("operation"));
            if (sctxEvent) {
                final String operation = null != params && null != params.get("operation")
                        ? String.valueOf(params.get("operation")) : eventName;
                final Map<String, Object> logParams = new LinkedHashMap<>();
                final String role = null == params ? null : String.valueOf(params.get("role"));
                // A role param is trusted only when it is exactly driver or passenger; otherwise
                // the role is inferred from the event name as in enrichParams.
                final String value = "driver".equals(role) || "passenger".equals(role) ? role
                        : (eventName.contains("passenger") || eventName.startsWith("sctx_get_") ? "passenger" : "driver");
                RideSession session = null;
                for (final String key : Arrays.asList("ride_id", "ride_only", "sctxid", "order_id")) {
                    final Object id = null == params ? null : params.get(key);
                    if (null == id) {
                        continue;
                    }
                    session = findSession(value, String.valueOf(id));
                    if (null != session) {
                        break;
                    }
                }
                if (null != session) {
                    logParams.putAll(session.buildFullParams());
                }
                if (null != params) {
                    logParams.putAll(params);
                }
                logParams.put("role", value);
                SctxEventLog.report(operation, logParams);
            }
        } catch (Exception ignored) {
        }
        if (!debugEnabled) {
            return;
        }
        try {
            final Map<String, Object> details = new LinkedHashMap<>();
            for (final String name : Arrays.asList("ride_id", "ride_only", "order_id", "sctxid", "role",
                    "tencentType", "tencent_type_present", "focusRideId", "sctx_engine", "test_mode",
                    "driver_status", "passenger_status", "step", "operation", "result", "code",
                    "response_code", "reason", "route_id", "routeID", "routeId", "target_ride_id",
                    "route_mode", "eta_scope", "fallback_mode", "target_index", "reported_target_index",
                    "reported_route_id", "eta", "distance", "stage", "eta_cnt")) {
                if (null != params && params.containsKey(name)) {
                    details.put(name, params.get(name));
                }
            }
            Log.d(TRACK_TAG, new StringBuilder().append("event=").append(eventName)
                    .append(" params=").append(new JSONObject(details)).toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Registers the ride info's id with the session so later findSession calls by that id resolve
     * to it, then fills the info from the session.
     */
    public static void applyRideInfo(final SimpleRideInfo rideInfo, final String role, final String rideId) {
        final RideSession session = findSession(role, rideId);
        if (null != session && null != rideInfo) {
            session.addKnownId(rideInfo.rideId);
            session.writeRideInfo(rideInfo);
        }
    }

    /**
     * Checks are ordered, so a driver_route 1002 rejection wins even if its message also names a
     * network exception. A null message always yields unknown_error.
     */
    public static String classifyError(String module, int code, String msg) {
        if ("driver_route".equals(module) && code == 1002
                && null != msg && msg.contains("param account_id must driver")) {
            return "driver_identity_rejected";
        }
        if (null != msg && (msg.contains("java.net.SocketTimeoutException")
                || msg.contains("java.net.ConnectException")
                || msg.contains("java.net.UnknownHostException"))) {
            return "network_error";
        }
        return "unknown_error";
    }

    /**
     * Turns the filtered debug log line in reportEvent on or off.
     */
    public static void setDebug(boolean enabled) {
        debugEnabled = enabled;
    }

}
