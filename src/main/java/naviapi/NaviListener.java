package naviapi;

import com.evterix.didamap.entity.LatLng;

import java.util.ArrayList;

/**
 * Events of one in-app navigation: start, route ready, ETA updates, arrival and end.
 */
public interface NaviListener {
    void onNaviStart();

    void onArriveDestination();

    /**
     * remainTime and remainDist as the navigator reports them; speedKMH is the current speed in km/h.
     */
    void onEtaUpdate(int remainTime, int remainDist, int speedKMH);

    void onNaviEnd();

    void onRouteReady(LatLng startLocation, int totalTime, int dist, String routeId, ArrayList<LatLng> points);
}
