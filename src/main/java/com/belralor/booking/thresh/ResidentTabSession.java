/*
 * Tracks one resident tab's lifecycle against an engine through a request/reply transport:
 * register once, activate and deactivate as the tab shows and hides, and retire at the end. Every
 * request carries a new sequence number. Activation replies and timeouts whose sequence is no
 * longer current are dropped. An unexpected reply, transport exception or activation timeout marks
 * the session failed once and notifies the listener. After failure register and activate do
 * nothing, and after retire every state-changing call returns at once.
 */
package com.belralor.booking.thresh;

import java.util.HashMap;
import java.util.Map;

public final class ResidentTabSession {

    private final boolean enabled;
    private final String contextId;
    private final String session;
    private final String engine;
    private final Transport transport;
    private final Scheduler scheduler;
    private final Listener listener;
    private boolean started;
    private boolean visible;
    private boolean retired;
    private boolean failed;
    /**
     * Incremented by send before each request, so it holds the number of the last request sent.
     */
    private int sequence;
    /**
     * Sequence of the activate request last confirmed active; -1 means none yet.
     */
    private int activatedSequence = -1;
    private String failureReason;

    public ResidentTabSession(boolean enabled, boolean hostEnabled, String contextId,
                              String session, String engine, Transport transport,
                              Scheduler scheduler, Listener listener) {
        // Both flags must be on. When off, every operation returns without sending and fail
        // ignores errors.
        this.enabled = enabled && hostEnabled;
        this.contextId = contextId;
        this.session = session;
        this.engine = engine;
        this.transport = transport;
        this.scheduler = scheduler;
        this.listener = listener;
    }

    public void register() {
        // Runs at most once; activate calls it first, so a tab can be activated without an
        // explicit register.
        if (!enabled || started || retired || failed) return;
        started = true;
        send("register", result -> {
            // A reply that is not a map reads as unsupported and fails the session like any status
            // other than registered.
            if (retired || failed || !"registered".equals(status(result))) {
                fail("register:" + status(result));
            }
        });
    }

    public void activate() {
        if (!enabled || retired || failed || visible) return;
        // If register's send threw, the session is already failed and activation stops here.
        register();
        if (failed) return;
        visible = true;
        // The activate request will take sequence + 1. Example: after register used 1, expected is
        // 2; a later deactivate takes 3, which makes the reply and timeout for 2 stale.
        int expected = sequence + 1;
        send("activate", result -> {
            if (!visible || retired || failed || sequence != expected) return;
            String status = status(result);
            if ("active".equals(status)) {
                // A repeated active reply for the same sequence does not notify twice. first is
                // true only when the reply map holds Boolean TRUE under "first".
                if (activatedSequence == expected) return;
                activatedSequence = expected;
                listener.onActivated(Boolean.TRUE.equals(((Map<?, ?>) result).get("first")));
            } else if (!"stale".equals(status)) {
                fail("activate:" + status);
            }
        });
        // The scheduler decides the delay. If by then the same activation is still current and
        // unconfirmed, the session fails.
        scheduler.afterDelay(() -> {
            if (visible && !retired && !failed && sequence == expected && activatedSequence != expected) {
                fail("activate_timeout");
            }
        });
    }

    public void deactivate() {
        // Also runs after failure, clearing visible and sending deactivate while the tab is shown.
        if (!enabled || retired || !visible) return;
        visible = false;
        send("deactivate", result -> {
        });
    }

    public void retire() {
        if (retired) return;
        retired = true;
        visible = false;
        // unregister goes out only if register actually ran; its reply is ignored.
        if (enabled && started) send("unregister", result -> {
        });
    }

    public boolean isActive() {
        // Active means the latest request sent was the confirmed activation; any later send, such
        // as deactivate, ends it.
        return visible && !failed && !retired && activatedSequence == sequence;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isRetired() {
        return retired;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getFailureReason() {
        return failureReason;
    }

    /**
     * Every request takes the next sequence number, even one that then throws in the transport.
     */
    private void send(String operation, Reply reply) {
        Map<String, Object> request = new HashMap<>();
        request.put("operation", operation);
        request.put("contextId", contextId);
        request.put("session", session);
        request.put("engine", engine);
        request.put("sequence", ++sequence);
        // Always true, since disabled sessions never reach send.
        request.put("enabled", true);
        try {
            transport.send(request, reply);
        } catch (RuntimeException error) {
            fail("transport:" + error.getClass().getSimpleName());
        }
    }

    private String status(Object result) {
        return result instanceof Map ? String.valueOf(((Map<?, ?>) result).get("status")) : "unsupported";
    }

    /**
     * Only the first failure is recorded, with the numbers at that moment, e.g. "activate_timeout
     * sequence=2 activated=-1".
     */
    private void fail(String reason) {
        if (failed || retired || !enabled) return;
        failureReason = reason + " sequence=" + sequence + " activated=" + activatedSequence;
        failed = true;
        listener.onFailure();
    }

    public interface Transport {
        void send(Map<String, Object> request, Reply reply);
    }

    public interface Reply {
        void complete(Object result);
    }

    public interface Scheduler {
        void afterDelay(Runnable task);
    }

    public interface Listener {
        void onActivated(boolean first);

        void onFailure();
    }
}
