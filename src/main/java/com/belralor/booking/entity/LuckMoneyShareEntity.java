/*
 * Holds share content as plain fields with getters and setters: a subtitle, a background image
 * URL, a share image and a nested AppletShareEntity.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class LuckMoneyShareEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String subtitle;
    public String background_url;
    public String share_img; //分享图
    /**
     * The nested object stays null when absent, and getApplet_share returns it unchecked, so
     * callers should test it before reading its members.
     */
    public AppletShareEntity applet_share;
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public AppletShareEntity getApplet_share() {
        return applet_share;
    }

    public void setApplet_share(AppletShareEntity applet_share) {
        this.applet_share = applet_share;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }
}
