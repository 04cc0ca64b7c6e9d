package navigation;

import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.util.List;
import java.util.Map;

/**
 * In-app drive navigation as DriveNavigationPresenter runs it: set up the navigator and its view,
 * plan and start a route, change the preferences while running, follow the host's lifecycle and
 * report to NaviListeners.
 */
public interface NavigationController {
    void init();

    void startRoute(MapPointEntity endPoint, List<MapPointEntity> wayPoints, String routeId, int pageSrc,
                    Map<String, Object> extras);

    void stopNavigation2();

    void setOverviewEnabled(boolean enable);

    void setRoutePreference(int which);

    void setTrafficRestriction(boolean restriction);

    void reroute();

    void setMapPadding(int bottom, int top, int left, int right);

    void onResume();

    void onStart();

    void onStop();

    void onPause();

    void onDestroy();

    void addListener(NaviListener listener);

    void removeListener(NaviListener listener);

    View getView();

    void setAutoScaleEnabled(boolean enabled);

    void setDayNight(boolean nightMode);

    void setRestrictionEnabled(boolean enabled);

    void setNavModeType(int navModeTypeId);

    void speak(String content);
}
