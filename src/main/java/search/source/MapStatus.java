package search.source;

import android.graphics.Point;
import android.graphics.Rect;

import com.evterix.didamap.entity.LatLng;

/**
 * Camera state of the map: where it looks, how close, and how to get there. Map views fill one
 * from the camera after it moves and read one to move the camera. A zoom of 0 keeps the current
 * zoom. Several fields carry the same meaning under the names different map views use.
 */
public class MapStatus {

    /**
     * Camera target.
     */
    public LatLng target;

    public LatLng latLng;

    public LatLng targetLatLng;

    public LatLng center;

    public LatLng location;

    /**
     * Second point that, with the target, the camera fits inside boundsPadding / padding.
     */
    public LatLng boundsPoint;

    public LatLng latLngBound;

    public Rect boundsPadding;

    public Rect padding;

    public float zoom;

    public float zoomLevel;

    public float scale;

    /**
     * Keep the zoom exactly instead of stepping it out by 2 when framing.
     */
    public boolean exactZoom;

    public boolean keepZoom;

    /**
     * Screen point where the target should sit.
     */
    public Point centerPoint;

    public Point anchorPoint;

    public Point targetScreen;

    public Point anchor;

    public boolean animate;

    /**
     * Whether the move may rotate the map.
     */
    public boolean rotate;

    public boolean animated;

    /**
     * Animation length in ms; 0 or less uses 200.
     */
    public long animateDuration;

    public long duration;

    /**
     * Whether the move should refresh the selected position.
     */
    public boolean updatePosition = true;

    /**
     * The change came from the user touching the map.
     */
    public boolean userInitiated;

    public boolean scheduled;

    public MapStatus() {
    }

    public MapStatus(LatLng target) {
        this.target = target;
    }

    public MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
