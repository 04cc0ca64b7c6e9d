package com.evterix.didamap.map.routeplan;

import com.belralor.booking.app.DiDaApplicationLike;
import com.evterix.didamap.map.view.DiDaMapView;

/**
 * Holds the one off-screen map view that route and ETA calculations borrow when the calling
 * screen has no map of its own.
 */
public final class RoutePlanner2 {

    private static final RoutePlanner2 INSTANCE = new RoutePlanner2();

    private DiDaMapView mapView;

    private RoutePlanner2() {
    }

    public static RoutePlanner2 getInstance() {
        return INSTANCE;
    }

    /**
     * Built on first use on the application context, with the default map type; null while the
     * application context is not set yet.
     */
    public DiDaMapView getMapView() {
        if (mapView == null && DiDaApplicationLike.context != null) {
            mapView = new DiDaMapView(DiDaApplicationLike.context);
        }
        return mapView;
    }
}
