/*
 * Serializable pair of a review item's text and its rate. The rate is kept as a String, so any
 * numeric parsing or formatting must happen outside this class.
 */
package com.belralor.booking.taxi.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 橙星评价项及其比例
 */
public class TaxiReviewRate implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String content;
    public String rate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
