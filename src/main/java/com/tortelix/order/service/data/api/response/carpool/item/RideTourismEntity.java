/*
 * Holds a tourism ride's scene, its planned return time as text, and the ride id, each behind a
 * getter and setter.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class RideTourismEntity implements Serializable {

    public SceneEntity scene;
    /**
     * Stored as raw text; no parsing or format check happens here.
     */
    public String plan_return_time;
    public long ride_id;

    public String getPlan_return_time() {
        return plan_return_time;
    }

    public long getRide_id() {
        return ride_id;
    }

    public SceneEntity getScene() {
        return scene;
    }

    public void setPlan_return_time(String plan_return_time) {
        this.plan_return_time = plan_return_time;
    }

    public void setRide_id(long ride_id) {
        this.ride_id = ride_id;
    }

    public void setScene(SceneEntity scene) {
        this.scene = scene;
    }
}
