package com.evterix.didamap.sctx.entity;

import com.evterix.didamap.nav.entity.tencent.TencentRouteEntity;

/**
 * The passenger's shared-trip route as the server sends it for Tencent: the driver's position and
 * heading, the remaining distance and time, the step the car is on and the route itself in
 * path_info. Parsed with Gson, so the fields keep the server's names.
 */
public class GetTencentRouteEntity {
    public String sctx_id;
    public int sctx_type;
    public String sctx_status;
    public double lat;
    public double lng;
    public double dir;
    public long loc_time;
    public long eta_send_time;
    public int remaining_distance;
    public int remaining_time;
    public int stepIndex;
    public TencentRouteEntity path_info;

    public String getSctx_id() {
        return sctx_id;
    }

    public int getSctx_type() {
        return sctx_type;
    }

    public String getSctx_status() {
        return sctx_status;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getDir() {
        return dir;
    }

    public long getLoc_time() {
        return loc_time;
    }

    public long getEta_send_time() {
        return eta_send_time;
    }

    public int getRemaining_distance() {
        return remaining_distance;
    }

    public int getRemaining_time() {
        return remaining_time;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public TencentRouteEntity getPath_info() {
        return path_info;
    }

}
