/*
 * Immutable latitude/longitude pair with two text forms and a tolerant equality. Each public
 * method, static or not, first asks the Robust PatchProxy whether a patch attached through
 * changeQuickRedirect handles the call, and returns that patch's result instead of running its own
 * body when it does. toGeoJSON writes longitude first, as GeoJSON does, while toString writes
 * latitude first.
 */
package com.belralor.booking.map.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Point implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed so the serialized form of the two final doubles keeps one stable version id.
     */
    public static final long serialVersionUID = 1;
    public final double lat;
    public final double lng;

    public Point(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public static String toGeoJSON(Point point) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{point}, null, changeQuickRedirect, true, 18208, new Class[]{Point.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Writes lng before lat: Point(39.9, 116.4) becomes "[116.4,39.9]".
        StringBuilder result = new StringBuilder();
        result.append("[");
        result.append(point.getLng());
        result.append(",");
        result.append(point.getLat());
        result.append("]");
        return result.toString();
    }

    public static String toGeoJSON(List<Point> pointList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pointList}, null, changeQuickRedirect, true, 18207, new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Wraps each point's pair in an outer array, adding a comma only when another point
        // follows, so two points give "[[116.4,39.9],[121.5,31.2]]" and an empty list gives "[]";
        // a null list fails on the iterator call.
        StringBuilder result = new StringBuilder();
        result.append("[");
        Iterator<Point> it = pointList.iterator();
        while (it.hasNext()) {
            result.append(toGeoJSON(it.next()));
            if (it.hasNext()) {
                result.append(",");
            }
        }
        result.append("]");
        return result.toString();
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 18209, new Class[]{Object.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (!(obj instanceof Point)) {
            return false;
        } else {
            Point p = (Point) obj;
            // Each coordinate may differ by up to 0.001 inclusive: (1.0, 2.0) equals (1.0005,
            // 2.001) but not (1.002, 2.0).
            if (Math.abs(p.getLat() - this.lat) > 0.001d) {
                return false;
            }
            if (Math.abs(p.getLng() - this.lng) <= 0.001d) {
                return true;
            }
            return false;
        }
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18210, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // equals compares within a tolerance, so only a constant hash stays consistent with it.
        return 185;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18206, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Latitude comes first here, opposite to toGeoJSON: Point(39.9, 116.4) prints "(39.9,
        // 116.4)".
        StringBuilder result = new StringBuilder();
        result.append("(");
        result.append(this.lat);
        result.append(", ");
        result.append(this.lng);
        result.append(")");
        return result.toString();
    }
}
