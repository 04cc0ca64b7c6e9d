/*
 * Mutable holder for one long timestamp. The constructor and setter store any value, negative
 * included, without checking its unit.
 */
package app.carpool.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 时间戳持有者
 */
public class TimeMillisHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long timeMillis;

    public TimeMillisHolder(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
