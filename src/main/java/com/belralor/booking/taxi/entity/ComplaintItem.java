package com.belralor.booking.taxi.entity;

import java.io.Serializable;

/**
 * One complaint tag shown in the ride's complaint grid: a feedback tag's id and text, or id 0 for "我未上车".
 */
public class ComplaintItem implements Serializable {
    public int id;
    public String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
