package com.tencent.navix.api.location;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * The navigation SDK's location source. There is no location engine behind the stand-in: observers
 * are kept and receive the fixes handed to dispatch.
 */
public class LocationApi {

    private final List<GeoLocationObserver> observers = new CopyOnWriteArrayList<>();
    private boolean enableAntiMock;
    private TencentGeoLocation lastLocation;

    public void addLocationObserver(GeoLocationObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void addLocationObserver(GeoLocationObserver observer, int intervalMs) {
        addLocationObserver(observer);
    }

    public void removeLocationObserver(GeoLocationObserver observer) {
        observers.remove(observer);
    }

    public void setEnableAntiMock(boolean enable) {
        this.enableAntiMock = enable;
    }

    public boolean isEnableAntiMock() {
        return enableAntiMock;
    }

    public TencentGeoLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Hands a fix to every observer.
     */
    public void dispatch(TencentGeoLocation location) {
        lastLocation = location;
        for (GeoLocationObserver observer : observers) {
            observer.onGeoLocationChanged(location);
        }
    }
}
