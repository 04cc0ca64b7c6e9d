package com.evterix.didamap.util;

import com.tencent.tencentmap.mapsdk.maps.model.IOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The Tencent map SDK's Marker and Polyline have no isRemoved(). Overlays the app removes go
 * through remove(...) here, which records them, and isRemoved answers from that record. The record
 * holds the overlays weakly, so it keeps none of them alive.
 */
public final class OverlayUtils {

    private static final Set<IOverlay> REMOVED =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<IOverlay, Boolean>()));

    private OverlayUtils() {
    }

    public static void remove(Marker marker) {
        if (marker != null) {
            marker.remove();
            REMOVED.add(marker);
        }
    }

    public static void remove(Polyline polyline) {
        if (polyline != null) {
            polyline.remove();
            REMOVED.add(polyline);
        }
    }

    /**
     * A null overlay is not reported as removed; callers check for null first.
     */
    public static boolean isRemoved(IOverlay overlay) {
        return overlay != null && REMOVED.contains(overlay);
    }
}
