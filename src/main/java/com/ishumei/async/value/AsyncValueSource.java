/*
 * Runs fetchValue on a new thread and waits up to 2000 ms on a one-count latch, then returns
 * whatever the shared value field holds. If the fetch is slow or throws, the caller gets the
 * previous value, which starts as the empty string.
 */
package com.ishumei.async.value;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Instrumented
public abstract class AsyncValueSource {
    /**
     * The worker thread writes this after the caller may have stopped waiting, so a late result
     * can show up on a later call.
     */
    public String value = "";

    public abstract String fetchValue();

    // Waits at most 2000 ms; timeoutMillis is not used
    public final String getValueWithTimeout(long timeoutMillis) {
        final CountDownLatch latch = new CountDownLatch(1);

        AsyncValueSource self = this;
        final Runnable fetchTask = new Runnable() {
            @Override
            public final void run() {
                try {
                    value = self.fetchValue();
                } catch (Throwable e) {
                }
                latch.countDown();

            }
        };
        AsynchronousInstrumentation.threadStart(new Thread(fetchTask));

        try {
            latch.await(2000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {

        }

        return this.value;
    }
}
