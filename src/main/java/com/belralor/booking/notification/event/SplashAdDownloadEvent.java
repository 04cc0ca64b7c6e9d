/*
 * Mutable Serializable holder for an int type, an ad URL and an ad file name. All three are set by
 * the constructor and can be read or replaced through plain getters and setters, with no
 * validation.
 */
package com.belralor.booking.notification.event;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class SplashAdDownloadEvent implements Serializable {
    /**
     * Static, so Java serialization skips it; it stays null unless assigned elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
     * members alters it.
     */
    public int type;
    public String adUrl;
    public String adFileName;

    public SplashAdDownloadEvent(int type, String adUrl, String adFileName) {
        this.type = type;
        this.adUrl = adUrl;
        this.adFileName = adFileName;
    }

    public String getAdFileName() {
        return adFileName;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getType() {
        return type;
    }

    public void setAdFileName(String adFileName) {
        this.adFileName = adFileName;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
