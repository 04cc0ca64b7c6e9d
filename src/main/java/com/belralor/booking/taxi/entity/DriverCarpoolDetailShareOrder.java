/*
 * Carries what is needed to share a WeChat mini program card: a link, a thumbnail, a title, the
 * program id held in userName, its type and whether a group id is wanted. It is a plain holder
 * with direct accessors and, unlike its neighbours, does not extend BaseEntity.
 */
package com.belralor.booking.taxi.entity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 分享微信小程序实体
 */

public class DriverCarpoolDetailShareOrder {
    /**
     * Static hook slot for the Robust patching library; nothing here reads or sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * link (string): 链接 <string>,
     * miniprogramType (number): 小程序类型 <int32>,
     * thumbnail (string): 图片 <string>,
     * title (string): 标题 <string>,
     * userName (string): 小程序id <string>,
     * withShareTicket (boolean): 是否需要群id <boolean>
     */
    public String link;
    public int miniprogramType;
    public String thumbnail;
    public String title;
    public String userName;
    /**
     * False by default, so no group id is asked for unless setWithShareTicket(true) is called.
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
