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

    /**
     * Lite mode: a route the service cannot give falls back to the driver position checker.
     * Off unless an implementation turns it on.
     */
    default boolean isLiteMode() {
        return false;
    }

    /**
     * Whether the order's own route settings (multi-route paths after pickup) apply. Off unless
     * an implementation turns it on.
     */
    default boolean isEnabled() {
        return false;
    }

    default boolean isWalkRouteEnabled() {
        return false;
    }

    /**
     * Meters from the target under which the car counts as arrived.
     */
    default float getArrivalDistance() {
        return 150;
    }

    default int getEtaIntervalSeconds() {
        return 15;
    }

    default int getEtaTimeoutMinutes() {
        return 60;
    }

    /**
     * Settings of the carpool passenger screen's ETA compensation and urge-driver prompts; 0 or
     * off unless an implementation sets them.
     */
    default int getTimerSpace() {
        return 0;
    }

    default int getEndDistance() {
        return 0;
    }

    default int getEtaSendTime() {
        return 0;
    }

    default int getUrgeDriverTime() {
        return 0;
    }

    default int getRefreshRouteUrgeDriverTime() {
        return 0;
    }

    default boolean isBackgroundNavi() {
        return false;
    }
}
