/*
 * Collects structured SCTX events into throttled, single-line summaries sent to one static
 * Listener. report keeps only whitelisted fields and sanitizes them. It groups events by account,
 * role, ride and operation into Summary counters held in a LinkedHashMap capped at 256 entries. A
 * summary emits when its field shape changes; immediate summaries emit at most once per 30-second
 * window. flushLifecycle, clearSessionSummary and flushAll emit the pending counts for one ride or
 * for all summaries. Map access synchronizes on summaries, and listener calls run outside that
 * lock.
 */
package app.sctx2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SctxEventLog {
    public interface Listener {
        void onEvent(String message);
    }
    /**
     * Null turns reporting off: report and flushLifecycle return at once without touching
     * summaries. volatile makes a listener set on one thread visible to reporters on other
     * threads.
     */
    public static volatile Listener listener;
    /**
     * 30 seconds in nanoseconds, compared against differences of System.nanoTime.
     */
    public static final long summaryWindowNanos = 30_000_000_000L;
    /**
     * Caps both the number of stored summaries and the length of most sanitized field values.
     */
    public static final int maxEntries = 256;
    /**
     * Keyed by prefix|operation. report removes and re-inserts an entry on each use, so iteration
     * runs from least to most recently reported, and eviction depends on that order.
     */
    public static final LinkedHashMap<String, Summary> summaries = new LinkedHashMap<>();
    /**
     * Operations in this set, plus render_apply with a result other than fallback, make a summary
     * immediate. Immediate summaries are throttled by the window, and only they emit pending
     * counts on flush or eviction.
     */
    public static final Set<String> immediateEvents = new HashSet<>(Arrays.asList(
            "driver_position", "passenger_pull", "passenger_position", "frame_validate",
            "frame_identity", "eta_apply", "legacy_eta_retained", "legacy_route_retry",
            "legacy_target_detail", "legacy_sdk_target_detail", "passenger_reverse_eta",
            "legacy_eta_handoff", "legacy_im_enqueue", "fallback_plan", "sdk_error_detail",
            "ckd_service_sfc_driver_sctx_calETA",
            "ckd_service_sfc_driver_sctx_calETASendFail", "sctx_get_route_status",
            "sctx_get_route_lite_status"));
    /**
     * Only these fields are copied from event data, in this order, which is also their order in
     * the emitted line; all other keys are dropped.
     */
    public static final List<String> summaryFields = Arrays.asList("role", "ride_id",
            "focusRideId", "driver_order_id", "passenger_order_id", "sdk_account_id",
            "sdk_device_id", "login_cid", "sdk_driver_order_id", "sdk_passenger_order_id",
            "driver_cid", "passenger_cid", "tencentType", "tencent_type_present",
            "sctx_engine", "test_mode", "driver_status", "passenger_status",
            "route_mode",
            "target_ride_id", "operation", "step", "result", "code", "response_code",
            "reason", "route_id", "selected_route_id", "position_route_id", "route_order_id",
            "fetched_driver_order_id", "fetched_passenger_order_id", "fallback_mode",
            "fallback_nodes", "waypoint_count", "nodes", "node_count", "lite_enabled",
            "help_ride", "sdk_stage", "navigator_bound", "navigation_enabled", "generation",
            "request_from", "request_to", "request_to_order", "request_waypoint_count",
            "plan_present", "route_count", "route_end", "route_remaining_distance",
            "driver_pickup_distance", "driver_pickup_time", "walk_distance", "walk_time",
            "reverse_eta_source", "eta_source_route_id", "sctx_status", "target_pickup",
            "nav_point_count", "sdk_point_count", "reported_ride_id", "reported_status",
            "distance", "eta", "target_index", "reported_target_index",
            "reported_route_id", "stage", "eta_cnt", "message", "ride_only", "sctxid",
            "routeID", "routeId", "lifecycle", "sdk_generation", "state_result",
            "state_seq", "app_foreground", "page_state", "fallback_active",
            "fallback_change_count", "pull_count", "pull_fail_count",
            "frame_validate_count", "frame_validate_success_count", "frame_reject_count",
            "no_position_count", "render_count", "render_stale_count", "eta_count",
            "eta_unavailable_count", "driver_submit_count", "driver_submit_rejected_count",
            "driver_route_count", "driver_route_success_count", "driver_route_fail_count",
            "driver_position_count", "driver_position_success_count",
            "driver_position_fail_count", "last_driver_position_time", "last_point_index",
            "last_submitted_position_time", "last_eta_distance", "last_eta_seconds",
            "last_eta_source", "last_eta_reason", "last_frame_reject_reason",
            "last_no_position_reason", "last_render_result", "last_submit_reject_reason");

    /**
     * Per-group state. key holds the account|role|ride prefix without the operation, the counters
     * cover reports since the last emit, lastKey holds the shape last emitted and lastFields the
     * values last reported.
     */
    public static final class Summary {
        public final String key;
        public boolean immediate;
        public long lastFlushNanos;
        public long observed;
        public long success;
        public long failure;
        public long suppressed;
        public String lastKey;
        public Map<String, String> lastFields;
        /**
         * Set when a report's shape differs from lastKey and cleared on emit, so a change
         * suppressed inside the window still emits on a later report.
         */
        public boolean changed;

        public Summary(String key, boolean immediate) {
            this.key = key;
            this.immediate = immediate;
        }

        /**
         * Clears the counts only; lastKey, lastFields and the flush time stay.
         */
        public void resetCounters() {
            observed = 0;
            success = 0;
            failure = 0;
            suppressed = 0;
        }
    }

    public static void setListener(Listener value) {
        listener = value;
    }

    /**
     * Emits pending lifecycle summaries for the ride first, then removes every summary with a
     * matching prefix, across all operations. The removal runs even without a listener. A null
     * data map lands in the catch and removes nothing.
     */
    public static void clearSessionSummary(Map<String, ?> data) {
        flushLifecycle(data);
        try {
            Map<String, String> values = new HashMap<>();
            // Reads the same six fields that buildKey uses, so the prefix lines up with the one
            // report builds for the same ride.
            for (String key : Arrays.asList("role", "driver_order_id", "focusRideId",
                    "ride_id", "sdk_account_id", "login_cid")) {
                if (data.get(key) != null) {
                    values.put(key, sanitizeValue(String.valueOf(data.get(key)), maxEntries));
                }
            }
            String prefix = buildKey(values);
            synchronized (summaries) {
                Iterator<Summary> iterator = summaries.values().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().key.equals(prefix)) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Clips the value to limit characters, turns CR, LF and tab into spaces, then replaces the
     * whole value with <redacted> if its lowercase form contains any listed marker. Example:
     * "Token=abc" becomes <redacted>, and "ok\tdone" becomes "ok done". Null becomes an empty
     * string.
     */
    public static String sanitizeValue(String value, int limit) {
        if (value == null) {
            return "";
        }
        String clipped = value.substring(0, Math.min(value.length(), limit));
        clipped = clipped.replaceAll("[\\r\\n\\t]", " ");
        String normalized = clipped.toLowerCase(Locale.ROOT);
        if (normalized.contains("://") || normalized.contains("key=") ||
                normalized.contains("key:") || normalized.contains("token") ||
                normalized.contains("authorization") || normalized.contains("{\"") ||
                normalized.contains("secret") || normalized.contains("signature=") ||
                normalized.contains("lnglat") || normalized.contains("latitude=") ||
                normalized.contains("longitude=")) {
            return "<redacted>";
        }
        return clipped;
    }

    /**
     * Emits a clear_summary line for each immediate summary with unreported observations, then
     * drops all summaries. Messages are collected under the lock and sent after it is released.
     */
    public static void flushAll() {
        List<String> messages = new ArrayList<>();
        synchronized (summaries) {
            for (Summary summary : summaries.values()) {
                if (summary.immediate && summary.observed > 0) {
                    messages.add(buildSummary(summary.lastFields, summary, "clear_summary"));
                }
            }
            summaries.clear();
        }
        for (String message : messages) {
            emit(message);
        }
    }

    public static void report(String operation, Map<String, ?> data) {
        if (listener == null) {
            return;
        }
        try {
            Map<String, String> values = new LinkedHashMap<>();
            for (String field : summaryFields) {
                // Values that are not strings, numbers or booleans, such as maps or lists, are
                // skipped. Only nodes may keep up to 1024 characters.
                Object value = data == null ? null : data.get(field);
                if (value instanceof String || value instanceof Number ||
                        value instanceof Boolean) {
                    values.put(field, sanitizeValue(String.valueOf(value),
                            "nodes".equals(field) ? 1024 : maxEntries));
                }
            }
            // The operation argument overwrites any operation field from data; its sanitized form
            // goes into the field values, while the raw operation forms the map key.
            values.put("operation", sanitizeValue(operation, 100));
            String prefix = buildKey(values);
            // Example: account A1, role driver, driver_order_id 42 and operation eta_apply give
            // the key A1|driver|42|eta_apply.
            String key = prefix + "|" + operation;
            boolean important = immediateEvents.contains(operation)
                    || ("render_apply".equals(operation)
                    && !"fallback".equals(values.get("result")));
            // The shape is the field map without fast-changing numbers, so a new ETA or distance
            // alone does not count as a change.
            Map<String, String> valueShape = new LinkedHashMap<>(values);
            for (String volatileField : Arrays.asList("distance", "eta", "eta_cnt",
                    "generation", "driver_pickup_distance", "driver_pickup_time",
                    "walk_distance", "walk_time")) {
                valueShape.remove(volatileField);
            }
            String shape = valueShape.toString();
            List<String> messages = new ArrayList<>(2);
            synchronized (summaries) {
                // Removing and re-inserting moves the entry to the end of the map's order, which
                // marks it as the most recent.
                Summary entry = summaries.remove(key);
                if (entry == null) {
                    entry = new Summary(prefix, important);
                }
                summaries.put(key, entry);
                // Once a summary is immediate it stays immediate, even if later reports are not
                // important.
                entry.immediate |= important;
                entry.observed++;
                // Results other than success, fail, rejected and unavailable are counted only as
                // observed.
                if ("success".equals(values.get("result"))) {
                    entry.success++;
                }
                if (Arrays.asList("fail", "rejected", "unavailable")
                        .contains(values.get("result"))) {
                    entry.failure++;
                }
                // lastFields is updated even for a suppressed report, so later flushes show the
                // newest values.
                entry.lastFields = values;
                long now = System.nanoTime();
                if (!shape.equals(entry.lastKey)) {
                    entry.changed = true;
                }
                // The first report always emits. After that, an unchanged shape is suppressed, and
                // so is a change to an immediate summary within 30 s of the last emit. Example: an
                // emit at 0 s, a change at 10 s suppressed, and the next report at 31 s emits.
                if (entry.lastKey != null &&
                        (!entry.changed || (entry.immediate && now - entry.lastFlushNanos <
                                summaryWindowNanos))) {
                    entry.suppressed++;
                } else {
                    // The emitted counts cover every report since the previous emit, this one
                    // included, and are then reset.
                    messages.add(buildSummary(values, entry, "result"));
                    entry.lastKey = shape;
                    entry.changed = false;
                    entry.lastFlushNanos = now;
                    entry.resetCounters();
                }
                // Evicts the least recently reported summaries beyond 256; an evicted immediate
                // summary with pending observations still emits its counts.
                while (summaries.size() > maxEntries) {
                    Object oldestKey = summaries.keySet().iterator().next();
                    Summary oldest = summaries.remove(oldestKey);
                    if (oldest.immediate && oldest.observed > 0) {
                        messages.add(buildSummary(oldest.lastFields, oldest,
                                "evicted_summary"));
                    }
                }
            }
            // Listener calls happen after the lock is released, so a slow listener, or one that
            // reports again, does not hold up other reporters.
            for (String message : messages) {
                emit(message);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Emits a lifecycle_summary for every immediate summary with this ride prefix that has
     * observations, across all operations. It resets their counts but keeps the entries and their
     * last shape, so throttling carries on as before.
     */
    public static void flushLifecycle(Map<String, ?> data) {
        if (listener == null) {
            return;
        }
        try {
            Map<String, String> values = new HashMap<>();
            for (String key : Arrays.asList("role", "driver_order_id", "focusRideId",
                    "ride_id", "sdk_account_id", "login_cid")) {
                if (data.get(key) != null) {
                    values.put(key, sanitizeValue(String.valueOf(data.get(key)), maxEntries));
                }
            }
            String prefix = buildKey(values);
            List<String> messages = new ArrayList<>();
            synchronized (summaries) {
                for (Summary summary : summaries.values()) {
                    if (summary.key.equals(prefix) && summary.immediate &&
                            summary.observed > 0) {
                        messages.add(buildSummary(summary.lastFields, summary,
                                "lifecycle_summary"));
                        summary.resetCounters();
                    }
                }
            }
            for (String message : messages) {
                emit(message);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Writes kind, then every value with spaces replaced by underscores, then the four counters.
     * Example: kind=result role=driver result=success observed=3 success=2 failure=0 suppressed=2.
     */
    public static String buildSummary(Map<String, String> values,
                                      Summary summary, String kind) {
        StringBuilder builder = new StringBuilder("[TencentSctx] kind=").append(kind);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            builder.append(' ').append(entry.getKey()).append('=')
                    .append(entry.getValue().replace(' ', '_'));
        }
        builder.append(" observed=").append(summary.observed)
                .append(" success=").append(summary.success)
                .append(" failure=").append(summary.failure)
                .append(" suppressed=").append(summary.suppressed);
        return builder.toString();
    }

    /**
     * Takes the ride id from driver_order_id, then focusRideId, then ride_id, and the account from
     * sdk_account_id, then login_cid; an empty string counts as missing. Missing parts appear as
     * the text null, as in null|passenger|77.
     */
    public static String buildKey(Map<String, String> values) {
        String rideId = values.get("driver_order_id");
        if (rideId == null || rideId.isEmpty()) {
            rideId = values.get("focusRideId");
        }
        if (rideId == null || rideId.isEmpty()) {
            rideId = values.get("ride_id");
        }
        String account = values.get("sdk_account_id");
        if (account == null || account.isEmpty()) {
            account = values.get("login_cid");
        }
        return account + "|" + values.get("role") + "|" + rideId;
    }

    /**
     * Reads listener once, so a concurrent setListener(null) cannot lead to a call on null.
     * Listener exceptions are swallowed, so a failing listener never reaches the reporting code.
     */
    public static void emit(String message) {
        Listener current = listener;
        if (current != null) {
            try {
                current.onEvent(message);
            } catch (Exception exception) {
            }
        }
    }
}
