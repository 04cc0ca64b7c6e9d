package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * One entry of the "problems logging in" list: its text and the help page it opens.
 */
public class LoginProblemItemEntity implements Serializable {

    private String title;
    private String url;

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
}
