package app.sctx;

import com.evterix.didamap.sctx.entity.WalkNavConfig;

import app.icon.IconSource;

public interface SctxConfig {
    int getMapStyleId();

    int getRouteStyleId();

    int getTrafficStyle();

    int getRouteLineWidth();

    int getSearchRadius();

    IconSource getRouteLineStyle();

    int getStartPointIcon();

    int getEndPointIcon();

    boolean isAutoRefresh();

    /**
     * Seconds between position refreshes; zero or less makes the checker fall back to a 60 s tick.
     */
    int getPollIntervalSec();


    boolean isUseOverlay();

    boolean isShowRoute();

    WalkNavConfig getWalkNavConfig();

    PassengerNaviConfig getPolicy();

    int getTrafficLightMode();
}
