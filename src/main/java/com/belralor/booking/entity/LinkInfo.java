package com.belralor.booking.entity;

/**
 * A system chat message that is a text with a link: the text shown and the url it opens.
 */
public class LinkInfo {
    public String content;
    public String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
