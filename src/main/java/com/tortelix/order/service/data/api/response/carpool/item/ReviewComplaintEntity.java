/*
 * Holds a complaint raised on a review, with its id, reason, integer status, ride id and rejection
 * reason, each behind a getter and setter.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class ReviewComplaintEntity implements Serializable {
    public static final long serialVersionUID = -4319474107671975146L;

    public long id;
    public String reason;
    /**
     * Status is a raw integer passed through unchanged; nothing in this class maps it to a
     * meaning.
     */
    public int status;
    public long ride_id;
    public String reject_reason;//驳回理由

    public long getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public long getRide_id() {
        return ride_id;
    }

    public int getStatus() {
        return status;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public void setRide_id(long ride_id) {
        this.ride_id = ride_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
