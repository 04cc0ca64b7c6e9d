/*
 * Extends the base review with three Integer ratings and a passenger review id, and keeps the base
 * class's id-only equality.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class RideDriverReviewEntity extends ReviewEntity implements Serializable {

    public static final long serialVersionUID = 2809295265733650243L;

    public Integer ontime;
    public Integer one2one;
    public Integer clean;
    public long passenger_review_id;

    /**
     * Auto-unboxes the Integer field, so this may only be called after clean holds a value. The
     * same holds for getOne2one and getOntime.
     */
    public int getClean() {
        return clean;
    }

    public int getOne2one() {
        return one2one;
    }

    public int getOntime() {
        return ontime;
    }

    public long getPassenger_review_id() {
        return passenger_review_id;
    }

    public void setClean(Integer clean) {
        this.clean = clean;
    }

    public void setOne2one(Integer one2one) {
        this.one2one = one2one;
    }

    public void setOntime(Integer ontime) {
        this.ontime = ontime;
    }

    public void setPassenger_review_id(long passenger_review_id) {
        this.passenger_review_id = passenger_review_id;
    }
}
