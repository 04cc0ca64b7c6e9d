/*
 * A serializable holder for one entry with a listen id, a title, button text and an integer state;
 * its accessors do no checks, so unset strings are null and state is 0.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import java.io.Serializable;

public class EnrouteMultiEntity implements Serializable {
    private String listenId;
    private String buttonText;
    private String title;
    private int state;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getListenId() {
        return listenId;
    }

    public void setListenId(String listenId) {
        this.listenId = listenId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
