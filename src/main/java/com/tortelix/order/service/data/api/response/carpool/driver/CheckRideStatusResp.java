/*
 * Response with three int validity statuses (overall, route and suspension), a bid-forbidden
 * message and a URL. The two string getters return "" for null, so callers can test them with
 * isEmpty without a null check. The int statuses read 0 when unset.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class CheckRideStatusResp extends BaseEntity {

    public String bid_forbidden_message;
    public int route_valid_status;
    public int suspend_valid_status;
    public String url;
    /**
     * The three statuses are independent ints; the shown code gives their values no meaning and
     * checks no combination of them.
     */
    public int valid_status;

    public String getBid_forbidden_message() {
        return bid_forbidden_message == null ? "" : bid_forbidden_message;
    }

    public int getRoute_valid_status() {
        return route_valid_status;
    }

    public int getSuspend_valid_status() {
        return suspend_valid_status;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public int getValid_status() {
        return valid_status;
    }

    public void setBid_forbidden_message(String bid_forbidden_message) {
        this.bid_forbidden_message = bid_forbidden_message;
    }

    public void setRoute_valid_status(int route_valid_status) {
        this.route_valid_status = route_valid_status;
    }

    public void setSuspend_valid_status(int suspend_valid_status) {
        this.suspend_valid_status = suspend_valid_status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValid_status(int valid_status) {
        this.valid_status = valid_status;
    }
}
