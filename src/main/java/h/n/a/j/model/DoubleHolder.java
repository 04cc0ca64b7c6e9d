/*
 * Mutable holder for one nullable Double distance, reachable directly or through its getter and
 * setter.
 */
package h.n.a.j.model;

import com.meituan.robust.ChangeQuickRedirect;

public class DoubleHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boxed, so it may hold null.
     */
    public Double distance;

    public DoubleHolder(Double distance) {
        this.distance = distance;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }
}
