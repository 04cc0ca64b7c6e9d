/*
 * Holds the six fields of a share payload, a link, a mini program type, a thumbnail, a title, a
 * user name and a share ticket flag, each exposed as a public field and through a getter and
 * setter that apply no checks.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class SharecarShareOrderEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String link;
    /**
     * A plain int with no range check; it reads 0 until set.
     */
    public int miniprogramType;
    public String thumbnail;
    public String title;
    public String userName;
    /**
     * Read through isWithShareTicket, and false when never set.
     */
    public boolean withShareTicket;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }
}
