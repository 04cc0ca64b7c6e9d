package callback;

import androidx.annotation.Nullable;

import com.evterix.didamap.entity.RouteInfo;

/**
 * What a route map fragment reports to its host: the route the user (or the default choice)
 * selected, and the routes it planned.
 */
public interface RouteCallback {

    void onRouteSelected(int routePosition, String routeId);

    void onRoutesLoaded(@Nullable RouteInfo[] routeInfos);
}
