/*
 * Carries a single int tag flag that defaults to 0 and is read and written through its getter and
 * setter.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class UserInfoShowTag implements Serializable {
    public int new_driver_tag;

    public int getNew_driver_tag() {
        return new_driver_tag;
    }

    public void setNew_driver_tag(int new_driver_tag) {
        this.new_driver_tag = new_driver_tag;
    }
}
