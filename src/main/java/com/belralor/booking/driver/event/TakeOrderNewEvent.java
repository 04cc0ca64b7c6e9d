package com.belralor.booking.driver.event;

import com.tortelix.order.service.logic.entity.RecommendPointEntity;

/**
 * A bid on a recommended ride that needs a face check first; after the check it is posted again
 * and the bid is sent with the same times and pick-up point.
 */
public class TakeOrderNewEvent implements IBusEvent {
    private String mTimeStr1;
    private String mTimeStr2;
    private RecommendPointEntity recommendPointEntity;

    public TakeOrderNewEvent(String timeStr1, String timeStr2, RecommendPointEntity recommendPointEntity) {
        this.mTimeStr1 = timeStr1;
        this.mTimeStr2 = timeStr2;
        this.recommendPointEntity = recommendPointEntity;
    }

    public String getmTimeStr1() {
        return mTimeStr1;
    }

    public String getmTimeStr2() {
        return mTimeStr2;
    }

    public RecommendPointEntity getRecommendPointEntity() {
        return recommendPointEntity;
    }
}
