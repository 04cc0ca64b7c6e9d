/*
 * Keeps leak candidates keyed by the reference key and re-evaluates them after each GC. track adds
 * a candidate once and keeps its first watch time. checkLeaks bumps every candidate's GC count and
 * time. It reports leaks with a toast and a crash log entry built by buildReport, and drops both
 * reported and collected entries.
 */
package app.leak;

import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;

import app.report.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LeakTracker {

    /**
     * These thresholds are static, mutable ints that LeakRef, GcTrigger and LeakMonitor all read.
     */
    public static int MAX_GC_TIMES = 20;

    public static int MAX_RETAINED_MS = 30 * 1000;

    public static int GC_WAIT_MS = 500;

    public HashMap<String, LeakRef> leakRefs = new HashMap<>();


    public void track(final KeyedWeakReference ref, final long time) {
        // A duplicate key keeps the original entry and its watch time.
        if (!leakRefs.containsKey(ref.key)) {
            LeakRef leakRef = new LeakRef(ref);
            leakRef.watchTime = time;
            leakRefs.put(ref.key, leakRef);
        }
    }

    /***
     * 构建告警信息
     * @param leakRef 泄漏对象的记录
     * @return 告警信息
     */
    public final String buildReport(LeakRef leakRef) {
        String refKey = "key  =  " + leakRef.getKey() + "\n";
        String clazz = "name  =  " + leakRef.getName() + "\n";
        String retainedTime = "加入观察的时间为： " + TimeFormatUtils.formatDateTime(leakRef.watchTime);
        String gcTimes = "经过GC次数： " + leakRef.gcCount;
        String lastTime = "最后一次GC时间： " + TimeFormatUtils.formatDateTime(leakRef.lastGcTime);
        String leakedObj = "obj" +
                "信息：\n" + "objClass  =  " + leakRef.getReferent().getClass().getCanonicalName() + "\n";
        String objHashCode = "objHashCode  =  " + leakRef.getReferent().hashCode();
        return "\n发生内存泄漏:\n"
                + refKey
                + clazz
                + retainedTime
                + "\n" + gcTimes
                + "\n" + lastTime
                + "\n" + leakedObj
                + objHashCode
                + "\n\n\n\n";
    }

    public boolean hasLeaks() {
        return leakRefs.size() != 0;
    }

    public void checkLeaks(final long time) {

        if (!hasLeaks()) {
            return;
        }
        // Keys are gathered first and removed after the loop, because removing through the map
        // while iterating would throw ConcurrentModificationException.
        ArrayList<String> leakKeys = new ArrayList<>();
        Iterator<Map.Entry<String, LeakRef>> ite = leakRefs.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry<String, LeakRef> ref = ite.next();
            if (checkLeak(ref.getValue(), time)) {
                leakKeys.add(ref.getKey());
            }
        }

        if (!leakKeys.isEmpty()) {
            for (String key : leakKeys) {
                leakRefs.remove(key);
            }
        }
    }

    public final boolean checkLeak(final LeakRef leakRef, final long time) {
        if (leakRef == null) {
            return false;
        }

        // The count is raised before the test, so a candidate checked right after track already
        // shows gcCount 1.
        leakRef.gcCount ++;
        leakRef.lastGcTime = time;
        if (leakRef.isLeaking()) {
            ToastUtil.showToast("发生内存泄漏");
            String report = buildReport(leakRef);
            AppLogger.INSTANCE.logCrash(report);
            return true;
        }

        // Not leaking: drop the entry only if the referent has been collected; otherwise keep it
        // for the next check.
        return leakRef.getReferent() == null;
    }
}
