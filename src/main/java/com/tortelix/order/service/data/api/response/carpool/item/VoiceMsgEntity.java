/*
 * Holds a voice message's duration in seconds and its url, with plain accessors. It is
 * Serializable without a serialVersionUID, so its id is computed from the class's shape.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class VoiceMsgEntity implements Serializable {
    public int duration_seconds;
    public String url;

    public int getDuration_seconds() {
        return duration_seconds;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration_seconds(int duration_seconds) {
        this.duration_seconds = duration_seconds;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
