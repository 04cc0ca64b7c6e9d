package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * A button of a rich message dialog: its text and the page or app link it opens (empty: it only
 * closes the dialog).
 */
public class RichMessageButtonEntity implements Serializable {

    private String title;
    private String link;

    public RichMessageButtonEntity() {
    }

    public RichMessageButtonEntity(String title, String link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
