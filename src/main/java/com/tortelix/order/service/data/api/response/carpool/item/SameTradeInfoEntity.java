/*
 * Holds four counters shown for a passenger: same-trip count, flowers sent, high reviews sent and
 * assessments. They are primitive ints, so any value not set reads as 0, and the getters and
 * setters store and return them with no checks.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * 乘客拼车：同行程数
 */
public class SameTradeInfoEntity implements Serializable {
    private int sameTradeNum;
    private int sendFlowerNum;
    private int sendHighReviewNum;
    private int assessmentNum;

    public int getAssessmentNum() {
        return assessmentNum;
    }

    public int getSameTradeNum() {
        return sameTradeNum;
    }

    public int getSendFlowerNum() {
        return sendFlowerNum;
    }

    public int getSendHighReviewNum() {
        return sendHighReviewNum;
    }

    public void setAssessmentNum(int assessmentNum) {
        this.assessmentNum = assessmentNum;
    }

    public void setSameTradeNum(int sameTradeNum) {
        this.sameTradeNum = sameTradeNum;
    }

    public void setSendFlowerNum(int sendFlowerNum) {
        this.sendFlowerNum = sendFlowerNum;
    }

    public void setSendHighReviewNum(int sendHighReviewNum) {
        this.sendHighReviewNum = sendHighReviewNum;
    }
}
