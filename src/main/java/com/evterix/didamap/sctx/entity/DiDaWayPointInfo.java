package com.evterix.didamap.sctx.entity;

import com.evterix.didamap.entity.IMapPoint;

import java.io.Serializable;

/**
 * One stop of an order's route as handed to the same-screen and navigation code: whose stop it
 * is, where it is, and whether it is a pick-up (type 0) or a drop-off (type 1).
 */
public class DiDaWayPointInfo implements Serializable {

    private String passengerId;
    private IMapPoint mapPoint;
    private int type;

    public DiDaWayPointInfo(String passengerId, IMapPoint mapPoint, int type) {
        this.passengerId = passengerId;
        this.mapPoint = mapPoint;
        this.type = type;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public IMapPoint getMapPoint() {
        return mapPoint;
    }

    public int getType() {
        return type;
    }
}
