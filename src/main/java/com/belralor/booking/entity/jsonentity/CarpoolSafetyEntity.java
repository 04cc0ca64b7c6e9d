package com.belralor.booking.entity.jsonentity;

import java.io.Serializable;

/**
 * One safety-center tip of a ride: its text, the page it links to, and its kind (type 1 shows the
 * drink-or-tired action, type 3 is a warning).
 */
public class CarpoolSafetyEntity implements Serializable {

    private String title;
    private String url;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
