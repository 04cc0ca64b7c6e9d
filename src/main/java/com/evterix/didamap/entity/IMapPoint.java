package com.evterix.didamap.entity;

import android.os.Parcelable;

/**
 * A point on the map with its address. Latitude and longitude are given as text, and getLatLng
 * gives the same point as a LatLng.
 */
public interface IMapPoint extends Parcelable {

    LatLng getLatLng();

    String getLatitude();

    String getLongitude();

    String getShortAddress();

    String getLongAddress();

    String getUID();

    /**
     * Map type of the POI behind getUID; -1 when unknown.
     */
    int getUIDType();

    String getCityName();
}
