/*
 * Wraps one HomeBaseNewEntity in the public info field, which stays null until it is assigned.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class HomeBaseInfoNewResult extends BaseEntity {
    public static final long serialVersionUID = 880652499518968575L;
    public HomeBaseNewEntity info;
}
