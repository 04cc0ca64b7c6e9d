/*
 * Keeps a small static pool of Tencent texture map views built on the application context, so a
 * screen can take an existing view instead of creating one. getBasicMapViewFromPool takes the
 * first pooled view or builds a fresh one. preLoadBasicMapViewFromPool puts one view into an empty
 * pool ahead of time. releaseBasicMapViewToPool stops a view and keeps it unless two are already
 * held. isUseMapViewReusePool reads its switch from dynamic config once and caches it.
 */
package com.belralor.booking.thresh.nativeview;

import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class MapViewReusePoolFactory {

    private static List<DiDaMapView> sBasicMapViewPool = new ArrayList<>();
    /**
     * null means not read yet; the first isUseMapViewReusePool call fills it, and later calls
     * never consult the config again.
     */
    private static Boolean sUseMapViewReusePool = null;

    private static DiDaMapView createBasicMapView() {
        // Built on the application context, so a pooled view is not tied to any one activity.
        return new DiDaMapView(DiDaApplicationContext.application, TYPE.TENCENT_TEXTURE,
                null, MapUtils.createMyLocationStyle());
    }

    public static DiDaMapView getBasicMapViewFromPool() {
        DiDaMapView result;
        if (!sBasicMapViewPool.isEmpty()) {
            // Taking index 0 hands out views in the order they were released or preloaded.
            result = sBasicMapViewPool.remove(0);
        } else {
            result = createBasicMapView();
        }
        return result;
    }

    public static boolean isUseMapViewReusePool() {
        if (sUseMapViewReusePool == null) {
            sUseMapViewReusePool = DynamicConfigManager.getInstance().getConfig().getmap_reuse_pool_switch() == 1;
        }
        return sUseMapViewReusePool;
    }

    public static void preLoadBasicMapViewFromPool() {
        // Preloads only into an empty pool, so repeated calls add at most one view.
        if (sBasicMapViewPool.isEmpty()) {
            sBasicMapViewPool.add(createBasicMapView());
        }
    }

    public static void releaseBasicMapViewToPool(DiDaMapView didaMapView) {
        if (didaMapView == null) {
            return;
        }
        // Every released view is stopped first, so a view taken back out of the pool is in the
        // stopped state.
        didaMapView.onStop();
        // Keeps at most two views; any beyond that are stopped and destroyed instead of pooled.
        if (sBasicMapViewPool.size() < 2) {
            sBasicMapViewPool.add(didaMapView);
        } else {
            didaMapView.onDestroy();
        }
    }
}
