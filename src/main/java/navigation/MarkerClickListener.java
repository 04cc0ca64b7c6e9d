package navigation;

import java.util.List;

/**
 * Events of a RouteNavigator: routes found (or updated after rerouting), planning errors,
 * navigation data updates, going off route and rerouting.
 */
public interface MarkerClickListener<RouteData, AttachedEntity> {

    void onRouteResult(List<RouteData> routes);

    void onRerouting();

    void onRouteUpdated();

    void onRouteError(int errorCode, String msg);

    void onNavigationStarted();

    void onYaw(AttachedEntity yawInfo);

    void onOffRoute();
}
