package sctx;

import android.app.Activity;
import android.graphics.Rect;

import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.driver.dida.TencentSctxManager;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;

/**
 * The map side of the driver's shared-trip order: shows the order's route and car on one map
 * view through the SCTX engine. Showing attaches the engine to the view and resumes it, hiding
 * pauses it, stopping clears what it drew, and destroying drops the view.
 */
public class SCOrderMapManager {

    public TencentSctxManager engine;
    public SimpleRideInfo orderInfo;
    public Activity activity;
    public Rect padding;
    public DiDaMapView mapView;

    public SCOrderMapManager(TencentSctxManager engine, SimpleRideInfo orderInfo, Activity activity, Rect padding,
                             DiDaMapView mapView) {
        this.engine = engine;
        this.orderInfo = orderInfo;
        this.activity = activity;
        this.padding = padding;
        this.mapView = mapView;
    }

    public void show() {
        if (engine == null || mapView == null) {
            return;
        }
        engine.attachMapView(mapView, orderInfo);
        engine.resume();
    }

    public void hide() {
        if (engine != null) {
            engine.pause();
        }
    }

    /**
     * Removes the route lines, the car marker and its animation from the map.
     */
    public void stopMap() {
        if (engine != null) {
            engine.destroy();
        }
    }

    public void destroy() {
        mapView = null;
        activity = null;
        orderInfo = null;
    }
}
