package app.map4;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Points of a curve from start to end that passes through pass, drawn as a polyline in place of
 * the map SDK's arc (the served map SDK 4.3.9.9 has no Arc). The curve is the quadratic Bezier
 * whose midpoint is pass.
 */
public final class ArcPoints {

    public static final int SEGMENTS = 50;

    private ArcPoints() {
    }

    public static List<LatLng> through(LatLng start, LatLng pass, LatLng end) {
        // Control point chosen so that the curve is at pass for t = 0.5.
        double cLat = 2 * pass.latitude - (start.latitude + end.latitude) / 2;
        double cLng = 2 * pass.longitude - (start.longitude + end.longitude) / 2;
        List<LatLng> points = new ArrayList<>(SEGMENTS + 1);
        for (int i = 0; i <= SEGMENTS; i++) {
            double t = (double) i / SEGMENTS;
            double u = 1 - t;
            points.add(new LatLng(u * u * start.latitude + 2 * u * t * cLat + t * t * end.latitude,
                    u * u * start.longitude + 2 * u * t * cLng + t * t * end.longitude));
        }
        return points;
    }
}
