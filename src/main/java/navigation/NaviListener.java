package navigation;

import com.evterix.didamap.entity.LatLng;

import java.util.ArrayList;

/**
 * Events of a running in-app navigation (DriveNavigationPresenter): the planned route is ready,
 * the remaining time/distance and the speed change, the destination is reached, and the user
 * touches the navigation map (down/up).
 */
public interface NaviListener {
    void onRouteReady(LatLng startLocation, int totalTime, int dist, String routeId, ArrayList<LatLng> points);

    void onNavDataUpdate(int remainTime, int remainDist, int speedKMH);

    void onArrive();

    void onDown();

    void onUp();
}
