package com.belralor.booking.taxi.entity;

import com.tortelix.imservice.logic.entity.IRealtimeLoc;

import java.util.List;

/**
 * A nearby driver shown as a moving car on the map (CarTrace, TaxiDriverPoiEntity): an id that
 * keys the car's marker and the realtime locations the car track is drawn from.
 */
public interface INearbyDriverInfo {

    String getID();

    List<IRealtimeLoc> getRealtimeLoc();
}
