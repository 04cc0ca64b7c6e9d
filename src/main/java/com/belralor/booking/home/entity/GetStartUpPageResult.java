/*
 * Startup page response: a list of StartupPageEntity pages plus the media type, full-screen flag,
 * show time and an outer ad id.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.StartupPageEntity;

import java.util.List;

public class GetStartUpPageResult extends BaseEntity {
    private static final long serialVersionUID = -7553754876809790501L;

    /**
     * Codes for media_type: image, GIF, video and a fourth kind named ATF.
     */
    public static final int SPLASH_AD_TYPE_IMAGE = 1;
    public static final int SPLASH_AD_TYPE_GIF = 2;
    public static final int SPLASH_AD_TYPE_VIDEO = 3;
    public static final int SPLASH_AD_TYPE_ATF = 4;

    /**
     * Defaults to 1 (SPLASH_AD_TYPE_IMAGE) when never set, while full_screen defaults to 0.
     */
    private int media_type = 1;
    private int full_screen = 0;
    private String outerAdId;
    private long show_time;
    /**
     * Null until set, so callers must check before iterating.
     */
    private List<StartupPageEntity> startupPages;

    public int getFull_screen() {
        return full_screen;
    }

    public int getMedia_type() {
        return media_type;
    }

    public String getOuterAdId() {
        return outerAdId;
    }

    public long getShow_time() {
        return show_time;
    }

    public List<StartupPageEntity> getStartupPages() {
        return startupPages;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public void setOuterAdId(String outerAdId) {
        this.outerAdId = outerAdId;
    }

    public void setShow_time(long show_time) {
        this.show_time = show_time;
    }

    public void setStartupPages(List<StartupPageEntity> startupPages) {
        this.startupPages = startupPages;
    }
}
