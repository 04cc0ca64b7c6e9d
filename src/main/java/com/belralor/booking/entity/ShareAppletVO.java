/*
 * Groups an applet share payload and a coupon parameter set into one value object; both fields are
 * public and also reachable through getters and setters that store and return the references as
 * given.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class ShareAppletVO {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppletShareEntity appletParam;
    /**
     * Same type that ShareImageVO holds beside its image payload.
     */
    public ShareCouponParam shareCouponParam;

    public AppletShareEntity getAppletParam() {
        return appletParam;
    }

    public void setAppletParam(AppletShareEntity appletParam) {
        this.appletParam = appletParam;
    }

    public ShareCouponParam getShareCouponParam() {
        return shareCouponParam;
    }

    public void setShareCouponParam(ShareCouponParam shareCouponParam) {
        this.shareCouponParam = shareCouponParam;
    }
}
