package com.belralor.booking.entity;

import com.evterix.didamap.entity.LatLng;

/**
 * Extra state of one reverse geocoding request. A second request (made after the recommend
 * strategy moved the center) carries the moved center in latLng and skips the strategy.
 */
public class GeoCoderRequestParam {

    public boolean isSecondRequest;

    public LatLng latLng;
}
