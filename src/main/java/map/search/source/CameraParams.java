package map.search.source;

import android.graphics.Point;

import com.evterix.didamap.entity.LatLng;

/**
 * Where to put the map camera: a target point at a zoom (optionally shown at a screen point), or
 * a span to frame given by two corners (northEast/southWest) or by the start and end of a route.
 * Map callbacks also hand one out describing the camera after it moved.
 */
public class CameraParams {

    public LatLng target;

    public float zoom;

    /**
     * Screen point where the target should sit; null keeps it at the centre.
     */
    public Point screenPoint;

    public LatLng northEast;

    public LatLng southWest;

    public LatLng start;

    public LatLng end;
}
