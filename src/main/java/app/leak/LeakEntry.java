/*
 * Pairs a watched object's weak reference with its GC round count and timestamps, and judges
 * whether that object counts as leaked against the limits in LeakTracker.
 */
package app.leak;

public class LeakEntry {
    public KeyWeakReference keyRef;
    public byte gcCount;
    public long watchStartTime;
    public long lastGcTime;

    public LeakEntry(KeyWeakReference ref) {
        keyRef = ref;
    }

    public Object getObject() {
        return keyRef != null ? keyRef.get() : null;
    }

    public String getKey() {
        // Returns an empty string rather than null when no reference is set, and likewise for the
        // name.
        return keyRef != null ? keyRef.key : "";
    }

    public String getName() {
        return keyRef != null ? keyRef.name : "";
    }

    // Still reachable and either watched longer than the timeout or survived too many GC rounds.
    public boolean isLeaked() {
        if( getObject() == null ) {
            return false;
        }
        // Elapsed time uses lastGcTime, not the current clock, so this test changes only when
        // lastGcTime is updated.
        return (lastGcTime - watchStartTime) > LeakTracker.MAX_RETAINED_MS ||
                gcCount > LeakTracker.MAX_GC_TIMES;
    }

    @Override
    public String toString() {
        return "LeakObj{" +
                "gcTimes=" + gcCount  +
                ", lastGcTime=" + lastGcTime  +
                ", ref=" + keyRef +
                ", watchTime=" + watchStartTime +
                '}';
    }
}
