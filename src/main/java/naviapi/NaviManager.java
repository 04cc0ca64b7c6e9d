package naviapi;

import android.content.Context;
import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.util.List;
import java.util.Map;

import drive.navigation.NaviConfig;

/**
 * In-app navigation: set up with a NaviConfig, shows its own map view, starts a trip to a point
 * through way points, takes the user's settings while running and follows the host's lifecycle.
 */
public interface NaviManager {
    void init(Context context, NaviConfig config);

    View getNaviView();

    void addNaviListener(NaviListener listener);

    void removeNaviListener(NaviListener listener);

    void startNavi(MapPointEntity end, List<MapPointEntity> wayPointList, String txInitialRouteId,
                   Map<String, Object> naviParams);

    void showOverview(boolean overview);

    void setNightMode(boolean nightMode);

    void setTtsEnable(boolean ttsEnable);

    void setAutoZoom(boolean autoZoom);

    void setNavView(int navView);

    void setAvoidLimit(boolean avoidLimit);

    void setNaviPreference(int preference);

    void speak(String text);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
