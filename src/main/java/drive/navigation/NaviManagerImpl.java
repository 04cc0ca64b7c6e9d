package drive.navigation;

import android.content.Context;
import android.view.View;

import com.evterix.didamap.entity.LatLng;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import naviapi.NaviListener;
import naviapi.NaviManager;

/**
 * NaviManager on top of DriveNavigationPresenter (the Tencent drive navigator): init builds and
 * sets up the presenter, the other calls go to it, and its events reach the NaviListeners.
 */
public class NaviManagerImpl implements NaviManager {

    public DriveNavigationPresenter presenter;
    public NaviConfig config;
    public final List<NaviListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Route ready starts the trip; arriving ends it.
     */
    public final navigation.NaviListener presenterListener = new navigation.NaviListener() {
        @Override
        public void onRouteReady(LatLng startLocation, int totalTime, int dist, String routeId, ArrayList<LatLng> points) {
            for (NaviListener l : listeners) {
                l.onRouteReady(startLocation, totalTime, dist, routeId, points);
                l.onNaviStart();
            }
        }

        @Override
        public void onNavDataUpdate(int remainTime, int remainDist, int speedKMH) {
            for (NaviListener l : listeners) {
                l.onEtaUpdate(remainTime, remainDist, speedKMH);
            }
        }

        @Override
        public void onArrive() {
            for (NaviListener l : listeners) {
                l.onArriveDestination();
                l.onNaviEnd();
            }
        }

        @Override
        public void onDown() {
        }

        @Override
        public void onUp() {
        }
    };

    @Override
    public void init(Context context, NaviConfig config) {
        this.config = config == null ? new NaviConfig.NaviConfigBuilder().build() : config;
        presenter = new DriveNavigationPresenter(context, this.config);
        presenter.init();
        presenter.addListener(presenterListener);
    }

    @Override
    public View getNaviView() {
        return presenter != null ? presenter.getView() : null;
    }

    @Override
    public void addNaviListener(NaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeNaviListener(NaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * The Thresh navigation page has no page source of its own, so it reports type 0.
     */
    @Override
    public void startNavi(MapPointEntity end, List<MapPointEntity> wayPointList, String txInitialRouteId,
                          Map<String, Object> naviParams) {
        if (presenter != null) {
            presenter.startRoute(end, wayPointList, txInitialRouteId, 0, naviParams);
        }
    }

    @Override
    public void showOverview(boolean overview) {
        if (presenter != null) {
            presenter.setOverviewEnabled(overview);
        }
    }

    @Override
    public void setNightMode(boolean nightMode) {
        if (presenter != null) {
            presenter.setDayNight(nightMode);
        }
    }

    @Override
    public void setTtsEnable(boolean ttsEnable) {
        if (config != null) {
            config.setTtsEnable(ttsEnable);
        }
    }

    @Override
    public void setAutoZoom(boolean autoZoom) {
        if (presenter != null) {
            presenter.setAutoScaleEnabled(autoZoom);
        }
    }

    @Override
    public void setNavView(int navView) {
        if (presenter != null) {
            presenter.setNavModeType(navView);
        }
    }

    @Override
    public void setAvoidLimit(boolean avoidLimit) {
        if (presenter != null) {
            presenter.setTrafficRestriction(avoidLimit);
        }
    }

    @Override
    public void setNaviPreference(int preference) {
        if (presenter != null) {
            presenter.setRoutePreference(preference);
        }
    }

    @Override
    public void speak(String text) {
        if (presenter != null) {
            presenter.speak(text);
        }
    }

    @Override
    public void onStart() {
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.removeListener(presenterListener);
            presenter.onDestroy();
        }
        listeners.clear();
    }
}
