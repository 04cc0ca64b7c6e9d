/*
 * Holds an ad's SDK type and its share-applet and share-image data, with plain getters and setters
 * and no defaults.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class AdOther {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String sdk_type;
    public ShareAppletVO shareApplet;
    public ShareImageVO shareImage;

    /**
     * May return null; AdEntityVO.getSdkType passes that null on rather than substituting "".
     */
    public String getSdk_type() {
        return this.sdk_type;
    }

    public ShareAppletVO getShareApplet() {
        return this.shareApplet;
    }

    public ShareImageVO getShareImage() {
        return this.shareImage;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public void setShareApplet(ShareAppletVO shareApplet) {
        this.shareApplet = shareApplet;
    }

    public void setShareImage(ShareImageVO shareImage) {
        this.shareImage = shareImage;
    }
}
