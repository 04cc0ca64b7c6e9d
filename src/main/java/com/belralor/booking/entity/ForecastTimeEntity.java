/*
 * Response entity built on BaseEntity that carries two strings, a display text for the accept time
 * and a highlight string, as public fields with matching accessors.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class ForecastTimeEntity extends BaseEntity {

    public String acceptTimeStr;

    public String highlight;

    public String getAcceptTimeStr() {
        return acceptTimeStr;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setAcceptTimeStr(String acceptTimeStr) {
        this.acceptTimeStr = acceptTimeStr;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

}
