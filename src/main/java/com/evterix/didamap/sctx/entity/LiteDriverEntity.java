package com.evterix.didamap.sctx.entity;

import com.evterix.didamap.entity.MapPoint;

/**
 * Answer of the lite shared-trip query: the driver's position and, when the trip is demoted, the
 * kind of demotion ("special": only the position is shown). Code 0 means success.
 */
public class LiteDriverEntity {

    public int code;
    public MapPoint driver_poi;
    public String demotion_type;

    public int getCode() {
        return code;
    }

    public MapPoint getDriver_poi() {
        return driver_poi;
    }

    public String getDemotion_type() {
        return demotion_type;
    }
}
