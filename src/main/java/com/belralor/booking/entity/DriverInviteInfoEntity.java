/*
 * Response body for a driver invitation entry: a display value, a link, a mark and a title, each
 * stored exactly as given.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class DriverInviteInfoEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * display is an int rather than a boolean and defaults to 0; any value is kept as is, with no
     * range check.
     */
    public int display;
    /**
     * Kept as raw text with no format check.
     */
    public String linkUrl;
    public String mark;
    public String title;

    public int getDisplay() {
        return display;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMark() {
        return mark;
    }

    public String getTitle() {
        return title;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
