/*
 * Measures device-wide received traffic on a dedicated HandlerThread. While at least one client
 * holds a start, a self-rescheduling message every two seconds reads TrafficStats.getTotalRxBytes
 * and passes the byte delta and the elapsed milliseconds to the BandwidthMonitor. startSampling
 * and release keep a reference count, so only the first start schedules sampling and only the last
 * release cancels it. A -1 sentinel in lastRxBytes makes the first reading after each start a
 * baseline only.
 */
package netmonitor.speed;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;

import java.util.concurrent.atomic.AtomicInteger;

public class TrafficSampler {
    public static class Holder {
        public static final TrafficSampler INSTANCE = new TrafficSampler(BandwidthMonitor.getInstance());
    }

    public static TrafficSampler getInstance() {
        return Holder.INSTANCE;
    }

    public final BandwidthMonitor monitor;
    /**
     * Static, so it is shared by every instance; -1 means no baseline has been taken yet.
     */
    public static long lastRxBytes = -1;
    public long lastSampleTime;
    public SampleHandler sampleHandler;
    public HandlerThread samplingThread;
    /**
     * 引用计数，startSampling方法被调用一次+1，release方法被调用一次-1
     * 为0时，不在计算网络流量
     */
    public AtomicInteger refCount;

    public TrafficSampler(BandwidthMonitor monitor) {
        this.monitor = monitor;
        refCount = new AtomicInteger();
        // The thread starts when the singleton is created and serves every later start and
        // release.
        samplingThread = new HandlerThread("ParseThread");
        samplingThread.start();
        sampleHandler = new SampleHandler(samplingThread.getLooper());
    }

    public boolean isRunning() {
        return refCount.get() != 0;
    }

    public void sample() {
        final long rxBytes = TrafficStats.getTotalRxBytes();
        final long bytes = rxBytes - lastRxBytes;
        // The delta is used only when a baseline exists; the first reading just stores rxBytes.
        if (lastRxBytes >= 0) { /* Handles initialization */
            synchronized (this) {
                final long now = SystemClock.elapsedRealtime();
                // The interval is measured from the lastSampleTime set by startSampling or by the
                // previous sample, about 2000 ms on steady polls.
                monitor.onBytesSampled(bytes, now - lastSampleTime);
                lastSampleTime = now;
            }
        }
        lastRxBytes = rxBytes;
    }

    @Instrumented
    public class SampleHandler extends Handler {
        public static final int MSG_SAMPLE = 0x2022;
        public static final long SAMPLE_INTERVAL_MS = 2000;

        public SampleHandler(final Looper looper) {
            super(looper);
        }

        public void scheduleSample() {
            sendEmptyMessage(MSG_SAMPLE);
        }

        public void cancelSample() {
            removeMessages(MSG_SAMPLE);
        }

        @Override
        public void handleMessage(final Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            switch (msg.what) {
                case MSG_SAMPLE:
                    // Each handled message takes a sample and posts the next one, so sampling
                    // continues until cancelSample removes the pending message.
                    sample();
                    // Keeps scheduling sampling.
                    sendEmptyMessageDelayed(MSG_SAMPLE, SAMPLE_INTERVAL_MS);
                    break;
                default:
                    // Only MSG_SAMPLE is expected; instrumentation is ended before the throw so
                    // that begin and end stay paired.
                    IllegalArgumentException e = new IllegalArgumentException("Unknown what=" + msg.what);
                    AsynchronousInstrumentation.handlerMessageEnd();
                    throw e;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    public void stop() {
        // Takes one final sample on the caller's thread, which is not necessarily the sampler
        // thread.
        sample();
        lastRxBytes = -1L; // Asserts that we will not take the first sample' traffic into bandwidth estimation
    }

    public void startSampling() {
        // Only the change from 0 to 1 schedules sampling. The message is posted before
        // lastSampleTime is set, but lastRxBytes is -1 at that point, so that first run only
        // records the baseline.
        if (refCount.getAndIncrement() == 0) {
            sampleHandler.scheduleSample();
            lastSampleTime = SystemClock.elapsedRealtime();
        }
    }

    public void release() {
        // Each startSampling should be balanced by exactly one release; the last release cancels
        // the pending sample and calls stop.
        final int count = refCount.decrementAndGet();
        if (count == 0) {
            sampleHandler.cancelSample();
            stop();
        }
    }
}
