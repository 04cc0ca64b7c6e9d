/*
 * Aggregates per-session SCTX SDK metrics in static, class-locked maps and reports them as
 * sctx_sdk_state events. Each record call finds its session through findSession, which may fill
 * missing ID fields into the caller's identity map. syncSession then reuses the session with the
 * same key, rolls over a session of the same sdk_generation, or starts a new one. Counters reset
 * after each period report, while lastValues persist across windows through the per-generation
 * cachedStates snapshot that seeds every new session. A per-generation state_seq from
 * generationSeqs keeps rising across session replacement until clearAll. The timeout callback
 * takes the same class lock as the static synchronized methods.
 */
package app.sctx2;

import android.os.Handler;
import android.os.Looper;

import com.evterix.didamap.sctx.tencent.TencentSctxTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import manager.MapManager;

/**
 * SCTX SDK 状态指标聚合器。
 *
 * <p>乘客端（role=passenger）与司机端（role=driver）各自维护独立会话，按会话累加计数，
 * 两者上报到同一事件名 {@code sctx_sdk_state}，以 {@code role} 字段区分，不合并。
 *
 * <p>乘客端指标：pull_count / pull_fail_count / frame_validate_count /
 * frame_validate_success_count / frame_reject_count / no_position_count / render_count /
 * render_stale_count / eta_count / eta_unavailable_count / fallback_change_count。
 *
 * <p>司机端指标：driver_submit_count / driver_submit_rejected_count /
 * driver_route_count / driver_route_success_count / driver_route_fail_count /
 * driver_position_count / driver_position_success_count / driver_position_fail_count，
 * 外加 last_submitted_position_time / last_submit_reject_reason 快照。
 *
 * <p>窗口：会话 start 后每 60s（test_mode=1 时 12s）上报一次 period；同 generation 的旧会话被替换时
 * 上报 window_end；会话结束或因容量被淘汰时上报 lifecycle_end。定时器在主线程 {@link #handler} 上执行。
 */
public final class SctxStateTracker {

    private static final String SDK_NAME = "TencentSctxState";
    /**
     * Event name passed to TencentSctxTracker.reportEvent in emit; the MapManager call in emit
     * uses the same text as a literal.
     */
    private static final String STATE_EVENT = "sctx_sdk_state";

    /** 默认上报周期 */
    private static final long WINDOW_MS = 60_000L;

    /** test_mode=1 时的上报周期 */
    private static final long TEST_WINDOW_MS = 12_000L;

    /**
     * Cap on live sessions; trimSessions evicts in insertion order once a put makes the map exceed
     * it.
     */
    private static final int MAX_SESSIONS = 8;
    /**
     * Shared cap for both generationSeqs and cachedStates, each trimmed from its oldest entry.
     */
    private static final int MAX_ENTRIES = 64;

    /** 乘客端计数字段 */
    private static final List<String> FRAME_COUNTER_KEYS = Arrays.asList(
            "pull_count",
            "pull_fail_count",
            "frame_validate_count",
            "frame_validate_success_count",
            "frame_reject_count",
            "no_position_count",
            "render_count",
            "render_stale_count",
            "eta_count",
            "eta_unavailable_count");

    /** 司机端计数字段 */
    private static final List<String> DRIVER_COUNTER_KEYS = Arrays.asList(
            "driver_submit_count",
            "driver_submit_rejected_count",
            "driver_route_count",
            "driver_route_success_count",
            "driver_route_fail_count",
            "driver_position_count",
            "driver_position_success_count",
            "driver_position_fail_count");

    /** 乘客端最新样本快照字段 */
    private static final List<String> LAST_STATE_KEYS = Arrays.asList(
            "last_driver_position_time",
            "last_point_index",
            "last_eta_distance",
            "last_eta_seconds",
            "last_eta_source",
            "last_eta_reason",
            "last_frame_reject_reason",
            "last_no_position_reason",
            "last_render_result");

    /**
     * 司机端最新样本快照字段；last_submit_reject_reason 仅在有值时另行透传。
     */
    private static final List<String> SUBMIT_KEYS = Arrays.asList(
            "last_submitted_position_time");

    /** 用作会话标识的 ID 字段 */
    private static final List<String> ID_KEYS = Arrays.asList(
            "driver_order_id", "passenger_order_id", "route_id", "route_mode", "target_order_id");

    /**
     * Bound to the main looper, so every periodic report starts on the main thread and then takes
     * the class lock in onTimeout.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by sessionKey; insertion order is what trimSessions treats as oldest.
     */
    private static final LinkedHashMap<String, SctxSession> sessions = new LinkedHashMap<>();

    /**
     * 按 sdk_generation 递增的上报序号，独立于会话生命周期，保证同一 generation 跨会话重建也继续递增。
     */
    private static final LinkedHashMap<String, Integer> generationSeqs = new LinkedHashMap<>();

    /**
     * 按 sdk_generation 缓存最近一次上报时的 lastValues 快照，新会话创建时以此为初始值。
     */
    private static final LinkedHashMap<String, Map<String, Object>> cachedStates = new LinkedHashMap<>();

    /**
     * 取指定 sdk_generation 的 lastValues 快照副本；无快照返回空 map。返回副本，调用方修改不影响内部缓存。
     */
    public static synchronized Map<String, Object> getCachedState(String sdkGeneration) {
        // A null or unknown generation falls through to a fresh empty map, so callers and the
        // SctxSession constructor never receive null.
        Map<String, Object> state = cachedStates.get(sdkGeneration);
        return state == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<>(state);
    }

    // ==================== 对外 API ====================

    /** 清空所有会话（先逐个上报 lifecycle_end）及序号、快照缓存 */
    public static synchronized void clearAll() {
        // Each session reports lifecycle_end, which also cancels its timer, before the maps are
        // cleared; these final reports still consume a sequence number and write the cache just
        // before both are wiped.
        for (SctxSession s : new ArrayList<>(sessions.values())) {
            try {
                s.emit("lifecycle_end");
            } catch (Exception ignored) {}
        }
        sessions.clear();
        // After this, the next report of any generation starts again at state_seq 1.
        generationSeqs.clear();
        cachedStates.clear();
    }

    /** 按 role + ride_id/passenger_order_id 精确查找当前 sdk_generation；没有则返回空串 */
    public static synchronized String findGeneration(String role, String id) {
        // Only sessions whose role string matches exactly are considered; a null role matches
        // sessions whose role is absent.
        String roleStr = stringOf(role);
        String idStr = stringOf(id);
        for (SctxSession s : sessions.values()) {
            if (!roleStr.equals(stringOf(s.state.get("role")))) {
                continue;
            }
            // A blank id never matches, so findGeneration returns "" for it; otherwise the first
            // session in insertion order whose ride_id or passenger_order_id equals id wins.
            if (!idStr.isEmpty() && (idStr.equals(stringOf(s.state.get("ride_id")))
                    || idStr.equals(stringOf(s.state.get("passenger_order_id"))))) {
                return stringOf(s.state.get("sdk_generation"));
            }
        }
        return "";
    }

    /** 启动会话。同 key 已有会话则不重复。 */
    public static synchronized void startSession(Map<String, Object> identity, String sdkGeneration) {
        try {
            // Without a non-empty generation no session is created, which leaves findSession
            // returning null and the record call a no-op.
            if (identity == null || sdkGeneration == null || sdkGeneration.isEmpty()) {
                return;
            }
            // 以本方法传入的 sdkGeneration 写入 identity
            putIfPresent(identity, "sdk_generation", sdkGeneration);
            // Same key means the same role, generation and all five ID fields; such a session is
            // kept running and no second start is reported.
            if (sessions.get(sessionKey(identity)) != null) {
                return;
            }
            // 结束同 generation 的旧会话（上报 window_end）
            endSessionsOfGeneration(identity);
            SctxSession s = new SctxSession(identity);
            // Inserted before trimming so the count includes the new session; being last in order,
            // it is never the one evicted here.
            sessions.put(s.key, s);
            trimSessions();
            // The start report carries zero counters and any lastValues seeded from the generation
            // cache.
            s.emit("start");
            s.scheduleTimeout();
        } catch (Exception ignored) {}
    }

    public static synchronized void recordPull(Map<String, Object> identity, boolean success,
                                               String rideId, String messageTag) {
        // May create or roll over a session as a side effect, so the first record call for a new
        // identity also emits start.
        SctxSession s = findSession(identity);
        if (s == null) {
            return;
        }
        s.increment("pull_count");
        if (!success) {
            s.increment("pull_fail_count");
        }
        // The ride id is stored as lastValues route_id, not in state, so it never changes the
        // session key.
        if (!isBlank(rideId)) {
            s.putLast("route_id", rideId);
        }
    }

    public static synchronized void recordFrameValidation(Map<String, Object> identity, String rideId,
                                                          String reasonCode, long capturedAt, int pointIndex) {
        SctxSession s = findSession(identity);
        if (s == null) {
            return;
        }
        // Every validation counts here, whatever its outcome; for example one success, one
        // driver_position_missing and one other reason give frame_validate_count 3 with 1 in each
        // outcome counter.
        s.increment("frame_validate_count");
        if (!isBlank(rideId)) {
            s.putLast("route_id", rideId);
        }
        // A blank reason code means the frame was accepted.
        if (isBlank(reasonCode)) {
            s.increment("frame_validate_success_count");
            // Zero or negative capture times and negative indexes are ignored, leaving the
            // previous snapshot in place; index 0 is kept.
            if (capturedAt > 0) {
                s.putLast("last_driver_position_time", capturedAt);
            }
            if (pointIndex >= 0) {
                s.putLast("last_point_index", pointIndex);
            }
        } else if ("driver_position_missing".equals(reasonCode)) {
            s.increment("no_position_count");
            s.putLast("last_no_position_reason", reasonCode);
        } else {
            s.increment("frame_reject_count");
            s.putLast("last_frame_reject_reason", reasonCode);
        }
    }

    public static synchronized void recordRender(Map<String, Object> identity, String rideId, long capturedAt,
                                                 int pointIndex, boolean isFallbackFrame) {
        SctxSession s = findSession(identity);
        if (s == null) {
            return;
        }
        s.increment("render_count");
        // Rendering is always recorded as success here; stale renders go through recordRenderStale
        // instead.
        s.putLast("last_render_result", "success");
        if (!isBlank(rideId)) {
            s.putLast("route_id", rideId);
        }
        if (capturedAt > 0) {
            s.putLast("last_driver_position_time", capturedAt);
        }
        if (pointIndex >= 0) {
            s.putLast("last_point_index", pointIndex);
        }
        // Fallback frames mark the ETA as retained from an earlier frame rather than freshly read
        // from the SDK frame.
        if (isFallbackFrame) {
            s.putLast("last_eta_source", "retained");
        } else {
            s.putLast("last_eta_source", "sdk_frame");
        }
    }

    public static synchronized void recordRenderStale(Map<String, Object> identity, String rideId) {
        SctxSession s = findSession(identity);
        if (s == null) {
            return;
        }
        s.increment("render_stale_count");
        if (!isBlank(rideId)) {
            s.putLast("route_id", rideId);
        }
    }

    public static synchronized void recordEta(Map<String, Object> identity, String rideId, Integer distanceMeters,
                                              Integer remainDurationSeconds, String etaSource, String etaRejectReason) {
        SctxSession s = findSession(identity);
        if (s == null) {
            return;
        }
        // 判定口径：距离与剩余时间均有效(>=0)且 reason 为空 → 成功；否则 → 不可用。
        boolean hasDistance = distanceMeters != null && distanceMeters >= 0;
        boolean hasSeconds = remainDurationSeconds != null && remainDurationSeconds >= 0;
        boolean success = hasDistance && hasSeconds && isBlank(etaRejectReason);
        if (success) {
            // Only successful samples overwrite the reported distance and seconds.
            s.increment("eta_count");
            s.putLast("last_eta_distance", distanceMeters);
            s.putLast("last_eta_seconds", remainDurationSeconds);
            // A blank source defaults to sdk_eta in both branches.
            s.putLast("last_eta_source", isBlank(etaSource) ? "sdk_eta" : etaSource);
            if (!isBlank(etaRejectReason)) {
                s.putLast("last_eta_reason", etaRejectReason);
            } else {
                // A successful sample drops any earlier reason so it is not reported next to fresh
                // numbers.
                s.removeLast("last_eta_reason");
            }
        } else {
            // 不可用：不更新 last_eta_distance/seconds，有原因时记录原因。
            s.increment("eta_unavailable_count");
            s.putLast("last_eta_source", isBlank(etaSource) ? "sdk_eta" : etaSource);
            if (!isBlank(etaRejectReason)) {
                s.putLast("last_eta_reason", etaRejectReason);
            }
        }
        if (!isBlank(rideId)) {
            s.putLast("route_id", rideId);
        }
    }

    public static synchronized void setFallback(Map<String, Object> identity, boolean active, String mode) {
        // Looks up by exact key instead of findSession, so it never creates, backfills or rolls
        // over a session; an identity that does not match a key exactly is ignored.
        SctxSession s = sessions.get(sessionKey(identity));
        if (s != null) {
            s.applyFallback(active, mode);
        }
    }

    public static synchronized void recordSubmit(Map<String, Object> identity, long pointTime) {
        SctxSession s = findSession(identity);
        if (s == null) {
            return;
        }
        s.increment("driver_submit_count");
        // Only positive times replace the last submitted position time.
        if (pointTime > 0) {
            s.putLast("last_submitted_position_time", pointTime);
        }
        // 提交成功：清掉上次的拒绝原因
        s.removeLast("last_submit_reject_reason");
    }

    /**
     * Rejections always count, but a blank reason keeps the earlier reason instead of clearing it.
     */
    public static synchronized void recordSubmitReject(Map<String, Object> identity, String reasonCode) {
        SctxSession s = findSession(identity);
        if (s == null) {
            return;
        }
        s.increment("driver_submit_rejected_count");
        if (!isBlank(reasonCode)) {
            s.putLast("last_submit_reject_reason", reasonCode);
        }
    }

    public static synchronized void recordDriverResult(Map<String, Object> identity, String endpointKey, boolean success) {
        SctxSession s = findSession(identity);
        if (s == null) {
            return;
        }
        // Unrecognized endpoint keys change nothing; for each known one the total equals its
        // success plus its fail count.
        if ("driver_route".equals(endpointKey)) {
            s.increment("driver_route_count");
            s.increment(success ? "driver_route_success_count" : "driver_route_fail_count");
        } else if ("driver_position".equals(endpointKey)) {
            s.increment("driver_position_count");
            s.increment(success ? "driver_position_success_count" : "driver_position_fail_count");
        }
    }

    public static synchronized void endSession(Map<String, Object> identity) {
        try {
            // The session is located by generation alone, and only the first match in insertion
            // order is ended.
            String gen = identity == null ? null : stringOf(identity.get("sdk_generation"));
            SctxSession s = findByGeneration(gen);
            if (s == null) {
                return;
            }
            // Reported before removal; lifecycle_end cancels the timer, so no period follows.
            s.emit("lifecycle_end");
            sessions.remove(s.key);
        } catch (Exception ignored) {}
    }

    // ==================== 会话同步 ====================

    /**
     * 按 identity 同步会话：已有同 key 会话则直接复用；存在同 generation 的旧会话则由其转入新会话；
     * 否则新建会话。不覆盖存量会话的计数器。
     */
    public static synchronized void syncSession(Map<String, Object> identity) {
        if (identity == null) {
            return;
        }
        try {
            // 已有同 key 的会话，直接复用
            if (sessions.get(sessionKey(identity)) != null) {
                return;
            }
            String gen = stringOf(identity.get("sdk_generation"));
            // Without a generation there is no session to reuse or create.
            if (gen.isEmpty()) {
                return; // 没有 sdk_generation，不是有效上下文
            }
            SctxSession existing = findByGeneration(gen);
            if (existing != null) {
                // 旧会话先摘除，再由 rollOver 上报 window_end 并以新 identity 建立会话
                sessions.remove(existing.key);
                existing.rollOver(identity);
            } else {
                // startSession finds no other session of this generation, so its window_end step
                // removes nothing.
                startSession(identity, gen);
            }
        } catch (Exception ignored) {}
    }

    // ==================== 内部 ====================

    /**
     * 用 identity 定位对应会话：先精确匹配并用匹配会话补全 identity 中缺失的 ID 字段，
     * 再同步（必要时重建）会话后按 key 取回。
     */
    private static synchronized SctxSession findSession(Map<String, Object> identity) {
        if (identity == null) {
            return null;
        }
        // Backfilling from the matched session keeps a caller that omits some ID fields from
        // computing a different key and forcing a rollover.
        SctxSession exact = findMatchingSession(identity);
        if (exact != null) {
            for (String key : Arrays.asList("driver_order_id", "passenger_order_id", "target_order_id", "route_mode", "route_id")) {
                if (isBlankValue(identity.get(key)) && !isBlankValue(exact.state.get(key))) {
                    // Writes into the caller's map, so the filled values are visible to the caller
                    // afterwards.
                    identity.put(key, exact.state.get(key));
                }
            }
        }
        // With no sessions and no generation in identity, nothing is created and null is returned.
        syncSession(identity); // 同 key 会话已存在时直接返回；否则重建
        return sessions.get(sessionKey(identity));
    }

    private static boolean isBlankValue(Object value) {
        // Non-string values such as the number 0 are never blank because they print as non-empty
        // text.
        return value == null || String.valueOf(value).trim().isEmpty();
    }

    /** 精确匹配：role、sdk_generation 相同，且 ride_id 或 passenger_order_id 相同。 */
    private static synchronized SctxSession findMatchingSession(Map<String, Object> identity) {
        String role = stringOf(identity.get("role"));
        String gen = stringOf(identity.get("sdk_generation"));
        String rideId = stringOf(identity.get("ride_id"));
        String orderId = stringOf(identity.get("passenger_order_id"));
        for (SctxSession s : sessions.values()) {
            if (!role.equals(stringOf(s.state.get("role")))) {
                continue;
            }
            if (!gen.equals(stringOf(s.state.get("sdk_generation")))) {
                continue;
            }
            String sRide = stringOf(s.state.get("ride_id"));
            String sOrder = stringOf(s.state.get("passenger_order_id"));
            // Empty ids never match, so an identity carrying neither ride_id nor
            // passenger_order_id finds nothing and no fields are backfilled.
            if ((!rideId.isEmpty() && rideId.equals(sRide))
                    || (!orderId.isEmpty() && orderId.equals(sOrder))) {
                return s;
            }
        }
        return null;
    }

    private static synchronized SctxSession findByGeneration(String gen) {
        for (SctxSession s : sessions.values()) {
            // Both sides go through stringOf, so a null generation matches sessions whose
            // generation is absent.
            if (stringOf(s.state.get("sdk_generation")).equals(stringOf(gen))) {
                return s;
            }
        }
        return null;
    }

    private static synchronized void endSessionsOfGeneration(Map<String, Object> identity) {
        String gen = stringOf(identity.get("sdk_generation"));
        List<SctxSession> ended = new ArrayList<>();
        Iterator<Map.Entry<String, SctxSession>> iterator = sessions.entrySet().iterator();
        while (iterator.hasNext()) {
            SctxSession s = iterator.next().getValue();
            if (stringOf(s.state.get("sdk_generation")).equals(gen)) {
                // Sessions are collected and removed first, and reports are sent after the loop,
                // so emit runs with the map already updated.
                ended.add(s);
                iterator.remove();
            }
        }
        for (SctxSession s : ended) {
            try {
                // Each report is guarded on its own, so one failure does not stop the rest.
                s.emit("window_end");
            } catch (Exception ignored) {}
        }
    }

    /** 超出容量时淘汰最早的会话，被淘汰的会话上报 lifecycle_end。 */
    private static synchronized void trimSessions() {
        // Removes from the front, the session inserted earliest, until the size is back to eight.
        while (sessions.size() > MAX_SESSIONS) {
            Iterator<Map.Entry<String, SctxSession>> it = sessions.entrySet().iterator();
            if (!it.hasNext()) {
                break;
            }
            Map.Entry<String, SctxSession> e = it.next();
            SctxSession victim = e.getValue();
            it.remove();
            try {
                // lifecycle_end cancels the evicted session's timer.
                victim.emit("lifecycle_end");
            } catch (Exception ignored) {}
        }
    }

    private static synchronized String sessionKey(Map<String, Object> identity) {
        if (identity == null) {
            return "";
        }
        // The key is role, generation, then the five ID_KEYS values joined by '|' with null as
        // empty; for example role passenger, generation g1 and only route_id r9 give
        // "passenger|g1|||r9||".
        StringBuilder sb = new StringBuilder(stringOf(identity.get("role")));
        sb.append('|').append(stringOf(identity.get("sdk_generation")));
        for (String k : ID_KEYS) {
            sb.append('|').append(stringOf(identity.get(k)));
        }
        return sb.toString();
    }

    private static void putIfPresent(Map<String, Object> target, String key, Object value) {
        // Blank text and null are both skipped, so an existing value is never overwritten with an
        // empty one.
        if (value instanceof CharSequence && isBlankValue(value)) {
            return;
        }
        if (value == null) {
            return;
        }
        target.put(key, value);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String stringOf(Object value) {
        // Null becomes "", so absent and null fields compare equal in every key and match check.
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 每次状态上报后的回调点，默认空实现。
     */
    public static void onStateReported(String state, Map<String, Object> values) {}

    /** 缓存最近一次状态快照（空 key 跳过；按 sdk_generation 索引；最多保留 64 条，超出淘汰最早的）。 */
    private static void cacheState(String sdkGeneration, Map<String, Object> lastValues) {
        if (sdkGeneration == null || sdkGeneration.isEmpty()) {
            return;
        }
        // Replacing a key in this LinkedHashMap keeps its first insertion position, so eviction
        // drops the generation cached earliest, not the least recently updated.
        cachedStates.put(sdkGeneration, new LinkedHashMap<>(lastValues));
        while (cachedStates.size() > MAX_ENTRIES) {
            cachedStates.remove(cachedStates.keySet().iterator().next());
        }
    }

    /**
     * Appends " key=value" for a present value and nothing for null; for example key eta_count
     * with 3 appends " eta_count=3".
     */
    private static void appendField(StringBuilder sb, String key, Map<String, Object> snap) {
        Object v = snap.get(key);
        if (v != null) {
            sb.append(' ').append(key).append('=').append(v);
        }
    }

    // ==================== 会话快照 ====================

    private static final class SctxSession {
        /**
         * Computed from state at construction, so later state changes such as fallback fields
         * never move the session within the map.
         */
        final String key;
        /**
         * Chosen once in the constructor and used for every repost of the timeout.
         */
        final long windowMs;
        /**
         * Missing keys mean zero; emit fills zeros for the role's counter list.
         */
        final LinkedHashMap<String, Long> counters = new LinkedHashMap<>();
        /**
         * Starts as a copy of the generation's cached snapshot so last_* values survive a rollover
         * or a fresh start.
         */
        final LinkedHashMap<String, Object> lastValues;
        /**
         * Identity fields plus page_state and fallback flags, copied as the base of every report.
         */
        final LinkedHashMap<String, Object> state = new LinkedHashMap<>();
        /**
         * Guards against posting a second timeout while one is pending.
         */
        private boolean timerPosted;
        private Runnable timeoutTask;
        /**
         * Tracks only transitions; applyFallback ignores repeated calls with the same value.
         */
        private boolean fallbackActive;

        SctxSession(Map<String, Object> identity) {
            for (Map.Entry<String, Object> e : identity.entrySet()) {
                // Null identity values are dropped, which sessionKey treats the same as absent
                // ones.
                if (e.getValue() != null) {
                    state.put(e.getKey(), e.getValue());
                }
            }
            state.put("page_state", "unknown");
            state.put("fallback_active", 0);
            this.key = sessionKey(state);
            Object test = state.get("test_mode");
            // Only an Integer equal to 1 selects 12 seconds; a String "1" or a Long 1 keeps the
            // 60-second window.
            this.windowMs = (test instanceof Integer && (Integer) test == 1) ? TEST_WINDOW_MS : WINDOW_MS;
            String gen = stringOf(state.get("sdk_generation"));
            Map<String, Object> cached = getCachedState(gen);
            this.lastValues = new LinkedHashMap<>(cached);
        }

        void increment(String key) {
            Long cur = counters.get(key);
            // Missing counters start from zero, so the first call stores 1.
            counters.put(key, (cur == null ? 0L : cur) + 1L);
        }

        void putLast(String key, Object value) {
            // Null values are ignored so a caller cannot erase a snapshot field by passing null;
            // removal goes through removeLast.
            if (value != null) {
                lastValues.put(key, value);
            }
        }

        void removeLast(String key) {
            lastValues.remove(key);
        }

        void applyFallback(boolean active, String mode) {
            if (active == fallbackActive) {
                return;
            }
            fallbackActive = active;
            // Counts each switch; for example off, on, on, off gives 2, and the count resets with
            // other counters after each period.
            increment("fallback_change_count");
            state.put("fallback_active", active ? 1 : 0);
            if (active && !isBlank(mode)) {
                state.put("fallback_mode", mode);
            } else {
                // Switching off or switching on without a mode drops any earlier mode.
                state.remove("fallback_mode");
            }
        }

        void scheduleTimeout() {
            if (timerPosted) {
                return;
            }
            timerPosted = true;
            timeoutTask = this::onTimeout;
            // Holds the Runnable so cancelTimer can remove this exact callback.
            handler.postDelayed(timeoutTask, windowMs);
        }

        void cancelTimer() {
            // Reset before removal so a later scheduleTimeout can post again.
            timerPosted = false;
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }
            timeoutTask = null;
        }

        void onTimeout() {
            synchronized (SctxStateTracker.class) {
                // Cleared before the membership check so a rescheduled timer is possible after
                // this run.
                timerPosted = false;
                timeoutTask = null;
                // 已被摘除的会话不再上报 period，也不再续期。
                if (sessions.get(key) != this) {
                    return;
                }
                emit("period");
                // Reposting after each period keeps reports every windowMs until the session
                // leaves the map or lifecycle_end cancels it.
                scheduleTimeout();
            }
        }

        void emit(String stateName) {
            try {
                Map<String, Object> report = new LinkedHashMap<>(state);
                report.put("state_result", stateName);
                // The number is taken even if a later step throws, so a failed report still
                // advances the sequence.
                report.put("state_seq", nextSequence(stringOf(state.get("sdk_generation"))));

                // Any role other than driver, including a missing one, reports the passenger
                // counters.
                List<String> counterKeys = "driver".equals(state.get("role")) ? DRIVER_COUNTER_KEYS : FRAME_COUNTER_KEYS;
                for (String k : counterKeys) {
                    Long v = counters.get(k);
                    report.put(k, v == null ? 0L : v);
                }
                // 上报前剔除 target_order_id
                report.remove("target_order_id");
                // 追加降级切换计数
                Long fcc = counters.get("fallback_change_count");
                // Added for both roles, since it is not in either counter list.
                report.put("fallback_change_count", fcc == null ? 0L : fcc);

                List<String> lastKeys = "driver".equals(state.get("role")) ? SUBMIT_KEYS : LAST_STATE_KEYS;
                for (String lk : lastKeys) {
                    Object v = lastValues.get(lk);
                    if (v != null) {
                        report.put(lk, v);
                    }
                }
                if ("driver".equals(state.get("role"))) {
                    Object reject = lastValues.get("last_submit_reject_reason");
                    if (reject != null) {
                        report.put("last_submit_reject_reason", reject);
                    }
                }

                // If any of these calls throws, the catch below skips the cache update, the
                // counter reset and the timer cancel for this report.
                TencentSctxTracker.reportEvent(STATE_EVENT, report);
                SctxEventLog.report("sdk_state", report);

                MapManager.getInstance().trackEvent("sctx_sdk_state", report);
                onStateReported(stateName, report);
                // 按 sdk_generation 缓存最近的 lastValues 快照
                String cacheKey = stringOf(state.get("sdk_generation"));
                // Caching on every report lets the next session of this generation start from
                // these values.
                cacheState(cacheKey, lastValues);
                // Only period resets counters, so each period reports counts for its own window,
                // while start and window_end report running totals.
                if ("period".equals(stateName)) {
                    // lastValues 跨窗口保留；counters 每个 period 清零
                    counters.clear();
                }
                if ("lifecycle_end".equals(stateName)) {
                    // Stops further period reports; the session is removed by the caller.
                    cancelTimer();
                }
            } catch (Exception ignored) {}
        }

        /** 窗口切换：旧会话发 window_end、取消定时器，再以新 identity 建立会话并沿用降级状态。 */
        void rollOver(Map<String, Object> identity) {
            try {
                // The finally block cancels the timer even if the window_end report throws.
                emit("window_end");
            } finally {
                cancelTimer();
            }
            Map<String, Object> startIdentity = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : identity.entrySet()) {
                if (e.getValue() != null) {
                    startIdentity.put(e.getKey(), e.getValue());
                }
            }
            // The old state map is rewritten only to seed the replacement, whose constructor
            // copies it; fallback_mode is not carried over.
            state.clear();
            state.putAll(startIdentity);
            state.put("page_state", "unknown");
            // The replacement's lastValues come from the cache that the window_end report just
            // wrote, while its counters start empty.
            SctxSession replacement = new SctxSession(state);
            // Carrying the flag over keeps a later setFallback with the same value from counting a
            // change.
            replacement.fallbackActive = fallbackActive;
            replacement.state.put("fallback_active", fallbackActive ? 1 : 0);
            // Not trimmed here because syncSession already removed the old session.
            sessions.put(replacement.key, replacement);
            replacement.emit("start");
            replacement.scheduleTimeout();
        }
    }

    // ==================== 上报序号（独立于会话生命周期） ====================

    private static int nextSequence(String sdkGeneration) {
        // Removing before the put moves the generation to the end of the insertion order, so
        // eviction drops the one least recently reported; for example a previous 3 yields 4.
        Integer prev = generationSeqs.remove(sdkGeneration);
        int seq = (prev == null ? 0 : prev) + 1;
        generationSeqs.put(sdkGeneration, seq);
        // An evicted generation restarts at state_seq 1 on its next report.
        while (generationSeqs.size() > MAX_ENTRIES) {
            generationSeqs.remove(generationSeqs.keySet().iterator().next());
        }
        return seq;
    }
}
