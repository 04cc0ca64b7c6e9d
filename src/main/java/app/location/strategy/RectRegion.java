/*
 * Axis-aligned latitude/longitude rectangle built from two opposite corners, optionally widened by
 * a margin on each side.
 */
package app.location.strategy;

import com.evterix.didamap.entity.LatLng;

import app.location.strategy.target.GeoRegion;

public class RectRegion implements GeoRegion {
    public LatLng cornerA;
    public LatLng cornerB;
    public double minLat;
    public double minLng;
    public double maxLat;
    public double maxLng;

    /**
     * Corners may come in any order; min and max are taken per axis, then the spans are added on
     * both sides. Example: (30.0, 120.0) and (30.2, 120.1) with spans 0.01 give latitudes 29.99 to
     * 30.21.
     */
    public RectRegion(LatLng cornerA, LatLng cornerB, double latSpan, double lngSpan) {
        this.cornerA = cornerA;
        this.cornerB = cornerB;

        minLat = Math.min(cornerA.lat, cornerB.lat) - latSpan;
        maxLat = Math.max(cornerA.lat, cornerB.lat) + latSpan;
        minLng = Math.min(cornerA.lng, cornerB.lng) - lngSpan;
        maxLng = Math.max(cornerA.lng, cornerB.lng) + lngSpan;
    }

    public RectRegion(LatLng cornerA, LatLng cornerB) {
        this(cornerA, cornerB, 0.0, 0.0);
    }

    @Override
    public double getLatSpan() {
        // Returns the widened height, 0.22 in that example, not the span argument.
        return maxLat - minLat;
    }

    @Override
    public double getLngSpan() {
        return maxLng - minLng;
    }

    @Override
    public boolean contains(LatLng latLng) {
        if (latLng == null) {
            return false;
        }

        // Bounds are exclusive: a point on an edge is outside, and equal corners with zero spans
        // contain nothing.
        if (!(latLng.lat > minLat && latLng.lat < maxLat)) {
            return false;
        }

        if (!(latLng.lng > minLng && latLng.lng < maxLng)) {
            return false;
        }

        return true;
    }
}
