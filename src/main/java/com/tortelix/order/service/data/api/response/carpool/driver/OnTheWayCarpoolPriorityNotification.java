package com.tortelix.order.service.data.api.response.carpool.driver;

import java.io.Serializable;

/**
 * The driver's on-the-way carpool priority notice: texts, incomes, the plan start time and how many of the published seats are taken.
 */
public class OnTheWayCarpoolPriorityNotification implements Serializable {

    public String title;
    public String content;
    public String currentIncome;
    public String income;
    public String wittyTip;
    public String remark;
    public String label;
    public String statusTip;
    public String planStartTime;
    public int publishSeatNum;
    public int repliedSeatNum;
    public int repliedFulled;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCurrentIncome() {
        return currentIncome;
    }

    public String getIncome() {
        return income;
    }

    public String getWittyTip() {
        return wittyTip;
    }

    public String getRemark() {
        return remark;
    }

    public String getLabel() {
        return label;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public int getPublishSeatNum() {
        return publishSeatNum;
    }

    public int getRepliedSeatNum() {
        return repliedSeatNum;
    }

    public int getRepliedFulled() {
        return repliedFulled;
    }
}
