package com.tortelix.imservice.logic.entity;

import com.evterix.didamap.entity.LatLng;

/**
 * A position of a moving car at a moment, as the map tracks draw it. Sorted by time.
 */
public interface IRealtimeLoc extends Comparable<IRealtimeLoc> {

    LatLng getLatLng();

    long getRealTimestamp();
}
