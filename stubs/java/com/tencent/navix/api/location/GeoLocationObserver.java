package com.tencent.navix.api.location;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;

/**
 * Stand-in for the Tencent Navigation SDK (navix) interface of this name, which Maven Central does not serve.
 * Receives location fixes from LocationApi.
 */
public interface GeoLocationObserver {

    default void onGeoLocationChanged(TencentGeoLocation location) {
    }
}
