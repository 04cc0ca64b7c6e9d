/*
 * Drops stale async results by numbering requests with a shared counter. beginRequest takes the
 * next number, and post runs a result on the executor only if that number is still the latest.
 * invalidate, or a change to enabled, bumps the counter so every outstanding number goes stale.
 * When disabled, beginRequest hands out 0, which always passes.
 */
package app.map3;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 请求新鲜度校验。
 *
 * <p>用递增的请求号丢弃已过期的请求，结果在指定的 Executor 上执行。</p>
 */
public final class RequestGate {
    public final Executor executor;
    public final AtomicLong requestCounter = new AtomicLong();
    public final TraceSink trace;
    public volatile boolean enabled;

    public RequestGate(Executor executor) {
        this(executor, null);
    }

    public RequestGate(Executor executor, TraceSink trace) {
        this.executor = executor;
        this.trace = trace;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        recordTrace("gate.enabled", 0L);
        invalidate();
    }

    public long beginRequest() {
        long token = requestCounter.incrementAndGet();
        recordTrace("gate.begin", enabled ? token : 0L);
        // The counter still advances while disabled, so a disabled begin also makes earlier
        // enabled tokens stale.
        return enabled ? token : 0L;
    }

    public void post(long token, Runnable runnable) {
        recordTrace("gate.queue", token);
        executor.execute(() -> {
            // The check happens when the task runs, not when it is queued: begin gives 1, begin
            // gives 2, then post(1, r) drops r.
            if (isCurrent(token)) {
                recordTrace("gate.apply", token);
                runnable.run();
            } else {
                recordTrace("gate.drop", token);
            }
        });
    }

    public void invalidate() {
        requestCounter.incrementAndGet();
        recordTrace("gate.invalidate", 0L);
    }

    public boolean isCurrent(long token) {
        boolean current = token == 0L || token == requestCounter.get();
        if (!current) {
            recordTrace("gate.stale", token);
        }
        return current;
    }

    public final void recordTrace(String event, long token) {
        if (trace != null) {
            trace.record(event, "request=" + token + " current=" + requestCounter.get()
                    + " enabled=" + enabled);
        }
    }

    public interface TraceSink {
        void record(String event, String detail);
    }
}
