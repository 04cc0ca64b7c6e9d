/*
 * Holds a reply to a review: its id, creation time as text, content, and the ride id it belongs
 * to.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class ReviewBackEntity implements Serializable {
    public static final long serialVersionUID = -1381595006837998077L;

    public long id;
    public String create_time;
    /**
     * Defaults to an empty string, so getContent returns non-null text unless null is set
     * explicitly.
     */
    public String content = "";
    public long ride_id;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return create_time;
    }

    public long getId() {
        return id;
    }

    public long getRideId() {
        return ride_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Takes an int and widens it into the long ride_id field.
     */
    public void setRideId(int rideId) {
        ride_id = rideId;
    }
}
