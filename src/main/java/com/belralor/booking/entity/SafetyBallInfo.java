package com.belralor.booking.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What the Thresh ride page gets (as JSON) to draw the safety ball: the rolling lines and the
 * ball's style value.
 */
public class SafetyBallInfo implements Serializable {

    private List<RollItem> rollItems;
    private String viewStyle;

    public List<RollItem> getRollItems() {
        return rollItems;
    }

    public void setRollItems(List<RollItem> rollItems) {
        this.rollItems = rollItems;
    }

    public String getViewStyle() {
        return viewStyle;
    }

    public void setViewStyle(String viewStyle) {
        this.viewStyle = viewStyle;
    }
}
