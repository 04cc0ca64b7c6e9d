/*
 * Holds an avatar URL, a large-avatar URL and a selection flag. getLogourl adds the user's avatar
 * update time to the URL, so the URL changes whenever that time changes; getOldLogourl returns the
 * stored URL.
 */
package com.belralor.booking.entity;

import com.belralor.booking.me.controller.UserManager;

import java.io.Serializable;

public class LogoUrlEntity implements Serializable {
    private String logourl;
    private String bigLogourl;

    private boolean isSelect;

    public String getBigLogourl() {
        return bigLogourl;
    }

    public String getLogourl() {
        // Fetched before the null check, so UserManager is called even when there is no URL.
        String avatarUpdateTime = UserManager.getAvatarUpdateTime();
        if (logourl == null) {
            return null;
        }
        // E.g. "a.png" becomes "a.png?time=T" and "a.png?s=1" becomes "a.png?s=1&time=T"; a null
        // update time is concatenated as "time=null".
        return logourl + (logourl.contains("?") ? "&" : "?") + "time=" + avatarUpdateTime;
    }

    public String getOldLogourl() {
        return logourl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBigLogourl(String bigLogourl) {
        this.bigLogourl = bigLogourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
