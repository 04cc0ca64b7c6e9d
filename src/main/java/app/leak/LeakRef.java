/*
 * Per-object leak candidate held by LeakTracker: the keyed reference, plus how many GCs it has
 * survived, when it was first watched and when it was last checked.
 */
package app.leak;

public class LeakRef {

    public KeyedWeakReference keyedRef;

    /**
     * 已经经历GC的次数
     */
    public byte gcCount;

    /**
     * 上次GC时间
     */
    public long lastGcTime;

    /**
     * 开始监听此类时间
     */
    public long watchTime;


    public LeakRef(KeyedWeakReference ref) {
        keyedRef = ref;
    }


    public Object getReferent() {
        if (keyedRef != null) {
            return keyedRef.get();
        }
        return null;
    }

    /**
     * The getters return an empty string rather than null when no reference is held.
     */
    public String getKey() {
        if (keyedRef != null) {
            return keyedRef.key;
        }
        return "";
    }

    public String getName() {
        if (keyedRef != null) {
            return keyedRef.name;
        }
        return "";
    }

    /***
     * 对象仍未被回收，且观察时间超过MAX_RETAINED_MS或GC次数超过MAX_GC_TIMES时，判定为内存泄漏
     * @return 是否内存泄漏
     */
    public boolean isLeaking() {

        if (getReferent() == null) {
            return false;
        }

        // Example: watched at 0 and last checked at 30001 gives a delta of 30001 > 30000, a leak;
        // otherwise it becomes a leak once gcCount reaches 21.
        long delta = lastGcTime - watchTime;
        if (delta > LeakTracker.MAX_RETAINED_MS || gcCount > LeakTracker.MAX_GC_TIMES) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return "LeakObj{" + "gcTimes=" + gcCount + ", lastGcTime=" + lastGcTime + ", ref=" + keyedRef + ", watchTime=" + watchTime + '}';
    }
}
