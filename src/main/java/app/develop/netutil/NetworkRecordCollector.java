/*
 * Collects captured network records in a process-wide singleton, keeping the latest hundred,
 * tallying POST, GET and total counts, and summing request and response sizes over the retained
 * records. start and stop flip an atomic recording flag and set the start timestamp, which
 * getDuration turns into elapsed time; isRecording exposes the flag statically. addRecord appends
 * under the list lock and then hands the record to the registered listener through the main-thread
 * handler. The counters are updated only inside that lock, while the getters read them without it.
 */
package app.develop.netutil;

import android.os.Handler;
import android.os.Looper;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.setting.develop.networkdata.NetworkRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@Instrumented
public class NetworkRecordCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MAX_RECORDS = 100;
    /**
     * Bound to the main looper, so posted listener callbacks run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each call on this list is synchronized; the for-each loops below hold its lock while iterating.
     */
    public List<NetworkRecord> records = Collections.synchronizedList(new ArrayList<>());
    public AtomicBoolean recording = new AtomicBoolean(false);
    public RecordListener listener;
    /**
     * Wall-clock millis at start; 0 means not recording, which getDuration reports as a duration
     * of 0.
     */
    public long startTime;
    /**
     * These are cumulative, and eviction from records does not decrement them, so totalCount can
     * exceed the list size: 150 adds leave 100 records and a totalCount of 150. A record that is
     * neither POST nor GET adds only to totalCount.
     */
    public int postCount,getCount,totalCount;

    /**
     * Its static initializer creates the singleton the first time getInstance touches this class,
     * and JVM class-initialization rules ensure only one instance is made.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static NetworkRecordCollector instance = new NetworkRecordCollector();

        public static NetworkRecordCollector getInstance() {
            return instance;
        }
    }

    public static NetworkRecordCollector getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31053, new Class[0],
                NetworkRecordCollector.class);
        if (result.isSupported) {
            return (NetworkRecordCollector) result.result;
        }
        return InstanceHolder.getInstance();
    }

    public static boolean isRecording() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31058, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getInstance().recording.get();
    }

    public int getPostCount() {
        return postCount;
    }

    /**
     * Returns the live synchronized list, not a copy. Callers iterating it should hold its lock as
     * the methods below do, and it can change between calls.
     */
    public List<NetworkRecord> getRecords() {
        return records;
    }

    public long getDuration(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31059, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // For example, a start at 1000 read at 4500 gives 3500 ms; before start or after stop the
        // result is 0.
        return startTime == 0 ? startTime : System.currentTimeMillis() - startTime;
    }

    public int getTotalCount(){
        return totalCount;
    }

    public long getRequestBytes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31060, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Sums only the retained records, so the bytes of evicted records are no longer counted.
        long sum = 0;
        synchronized (records) {
            for (NetworkRecord record : records) {
                sum += record.requestLength;
            }
        }
        return sum;
    }

    public long getResponseBytes(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31062, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        long sum = 0;
        synchronized (records) {
            for (NetworkRecord record : records) {
                sum += record.responseLength;
            }
        }
        return sum;
    }

    public long getTotalBytes(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31061, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        long sum = 0;
        synchronized (records) {
            for (NetworkRecord record : records) {
                sum = sum + record.requestLength + record.responseLength;
            }
        }
        return sum;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31056, new Class[0], void.class).isSupported) {
            return;
        }
        // A repeated start returns early, so the original start time, and with it the duration, is
        // kept.
        if (recording.get()) {
            return;
        }
        recording.set(true);
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31057, new Class[0], void.class).isSupported) {
            return;
        }
        if (!recording.get()) {
            return;
        }
        recording.set(false);
        // Zeroing the start time makes getDuration return 0 until the next start.
        startTime = 0;
    }

    public void release(){

    }

    /**
     * Scans the list for the first record with a matching mRequestId and returns null when none is
     * retained, including records already evicted.
     */
    public NetworkRecord findRecord(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false,
                31052, new Class[]{int.class}, NetworkRecord.class);
        if (result.isSupported) {
            return (NetworkRecord) result.result;
        }
        synchronized (records) {
            for (NetworkRecord r : records) {
                if (r.mRequestId == id) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Eviction, counting and appending happen as one step under the list lock. The listener is
     * then notified outside the lock with the flag set to true.
     */
    public void addRecord(int index, NetworkRecord record) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), record}, this, changeQuickRedirect, false, 31054,
                new Class[]{int.class, NetworkRecord.class}, void.class).isSupported) {
            return;
        }
        synchronized (records) {
            // The oldest entry is dropped before appending once the list has reached the limit.
            if (records.size() >= MAX_RECORDS) {
                records.remove(0);
            }
            // POST takes precedence, so a record that reports both kinds is counted only as POST.
            if(record.isPostRecord()){
                postCount ++;
            }else if(record.isGetRecord()){
                getCount ++;
            }
            totalCount ++;
            records.add(record);
        }
        notifyListener(record, true);
    }

    /**
     * Returns at once when no listener is set. Otherwise it wraps the call in a Runnable posted to
     * the main-thread handler, so the listener runs later and not on the caller's thread.
     */
    public void notifyListener(final NetworkRecord record, final boolean flag) {
        if (PatchProxy.proxy(new Object[]{record, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                31055, new Class[]{NetworkRecord.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (listener == null) {
            return;
        }

        Runnable notifier = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31063, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // Rechecked at run time because setListener may clear the listener between posting
                // and running.
                if (listener != null) {
                    listener.onRecord(record, flag);
                }
            }
        };
        if (!(handler instanceof Handler)) {
            handler.post(notifier);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, notifier);
        }
    }

    /**
     * Replaces any previous listener; passing null also stops callbacks that were posted but have
     * not run yet.
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public int getGetCount() {
        return getCount;
    }
}
