/*
 * Extends the base review with a driver review id, keeping the base class's id-only equality.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class RidePassengerReviewEntity extends ReviewEntity implements Serializable {

    public static final long serialVersionUID = 2557580826545782120L;

    public long driver_review_id;

    public long getDriver_review_id() {
        return driver_review_id;
    }

    public void setDriver_review_id(long driver_review_id) {
        this.driver_review_id = driver_review_id;
    }
}
