/*
 * Detects objects that outlive a forced garbage collection. watch registers a keyed weak reference
 * and posts processWatch to a dedicated handler thread, so every check and all LeakTracker state
 * run on that one thread. Keys leave watchedKeys as their references are enqueued. An object still
 * reachable after a forced GC goes to LeakTracker, which re-checks it on later GCs until it is
 * reported or collected, and scheduleCheck arranges a delayed recheck while candidates remain.
 */
package app.leak;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/****
 *
 * 检测对象的内存泄漏
 *
 */
public class LeakMonitor {

    public final Handler handler;
    public GcTrigger gcTrigger;
    public LeakTracker leakTracker;
    public final ReferenceQueue<Object> queue;
    /**
     * Copy-on-write set, because watch adds keys on the calling thread while the handler thread
     * removes them.
     */
    public final Set<String> watchedKeys;

    public LeakMonitor() {
        HandlerThread handlerThread = new HandlerThread("leak-monitor");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.gcTrigger = new GcTrigger();
        queue = new ReferenceQueue<>();
        watchedKeys = new CopyOnWriteArraySet<>();
    }


    /**
     * Forces another GC and counts it for every tracked candidate, stamped with the current time;
     * it does not reschedule itself.
     */
    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (leakTracker != null && leakTracker.hasLeaks()) {
                gcTrigger.triggerGc();
                leakTracker.checkLeaks(System.currentTimeMillis());
            }
        }
    };


    /**
     * 监测对象是否被回收
     *
     * @param keyWeakReference 被监测对象的弱引用
     * @param startTime 开始监测的时间
     */
    public void processWatch(KeyedWeakReference keyWeakReference, final long startTime) {
        // 1、把已经被回收的对象没有及时移除掉，在此移除
        removeQueuedRefs();
        // A missing key means the reference was already enqueued, so the object was collected
        // before this check ran.
        if (isNotWatched(keyWeakReference)) {
            return;
        }
        //2、监测对象未被回收，尝试GC回收
        long gcStartTime = System.currentTimeMillis();
        gcTrigger.triggerGc();
        // 执行GC后再次尝试移除弱引用
        removeQueuedRefs();

        boolean isLeak = false;
        // Still watched after the GC and drain: stop watching, and count it as a leak candidate
        // only if the referent survives.
        if (!isNotWatched(keyWeakReference)) {
            watchedKeys.remove(keyWeakReference.key);
            if (keyWeakReference.get() != null) {
                isLeak = true;
            }
        }

        if (leakTracker == null) {
            leakTracker = new LeakTracker();
        }

        if (isLeak) {
            leakTracker.track(keyWeakReference, startTime);
        }
        // Runs on every call, so each processed watch counts as one GC for all existing
        // candidates, not just this one.
        leakTracker.checkLeaks(gcStartTime);
        scheduleCheck();
    }


    public final boolean isNotWatched(KeyedWeakReference keyWeakReference) {
        return !watchedKeys.contains(keyWeakReference.key);
    }

    /***
     * 移除弱引用
     */
    public final void removeQueuedRefs() {
        KeyedWeakReference ref;
        while ((ref = (KeyedWeakReference) queue.poll()) != null) {
            watchedKeys.remove(ref.key);
        }
    }

    public void watch(Object obj) {
        if (obj == null) {
            return;
        }
        watch(obj, obj.getClass().getName());
    }

    public void watch(Object obj, String name) {
        if (obj == null || TextUtils.isEmpty(name)) {
            return;
        }

        if (obj instanceof WeakReference) {
            return;
        }

        final String tempKey = UUID.randomUUID().toString();
        watchedKeys.add(tempKey);
        final KeyedWeakReference keyedRef = new KeyedWeakReference(tempKey, name, obj, queue);
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                processWatch(keyedRef, startTime);
            }
        });
    }


    public final void scheduleCheck() {

        if (leakTracker != null && leakTracker.hasLeaks()) {
            handler.removeCallbacks(checkRunnable);
            // The delay is MAX_RETAINED_MS - 100, 29900 ms with the defaults; removing first
            // leaves at most one pending recheck.
            handler.postDelayed(checkRunnable, LeakTracker.MAX_RETAINED_MS - 100);
        }
    }
}
