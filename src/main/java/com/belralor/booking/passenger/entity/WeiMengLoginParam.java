/*
 * Holds two strings, appClientId and ticket, as public fields with matching getters and setters
 * that store and return them unchanged.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class WeiMengLoginParam extends BaseEntity {

    public String appClientId;
    public String ticket;

    public String getAppClientId() {
        return appClientId;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
