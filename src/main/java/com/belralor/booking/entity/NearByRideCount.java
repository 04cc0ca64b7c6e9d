/*
 * Extends BaseEntity with three boxed Integer counts: inner, inter and total. Because these are
 * Integer rather than int, each one stays null until set, so any caller that unboxes them must
 * check for null first or it will get a NullPointerException.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class NearByRideCount extends BaseEntity {

    public Integer innerTotalCount;
    public Integer interTotalCount;
    public Integer totalCount;

    public Integer getInnerTotalCount() {
        return innerTotalCount;
    }

    public Integer getInterTotalCount() {
        return interTotalCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setInnerTotalCount(Integer innerTotalCount) {
        this.innerTotalCount = innerTotalCount;
    }

    public void setInterTotalCount(Integer interTotalCount) {
        this.interTotalCount = interTotalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
