package com.belralor.booking.communal.model;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of the user base info request, read for the saved home and company addresses.
 */
public class HomeWorkResponse extends BaseEntity {
    public HomeWorkEntity userinfo;

    public HomeWorkEntity getUserinfo() {
        return userinfo;
    }
}
