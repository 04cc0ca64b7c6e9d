/*
 * Extends BaseEntity with a single int switch for nearby push; because the field is an int, an
 * unset switch reads as 0, which is the off value.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class NearbyPushResult extends BaseEntity {
    public int nearby_push_switch; //1是开启，0是关闭
    public int getNearby_push_switch() {
        return nearby_push_switch;
    }

    public void setNearby_push_switch(int nearby_push_switch) {
        this.nearby_push_switch = nearby_push_switch;
    }
}
