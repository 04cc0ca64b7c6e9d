/*
 * Pairs a Gson JsonObject of image parameters with a ShareCouponParam; unlike ShareAppletVO, the
 * image part is kept as untyped JSON rather than a dedicated class.
 */
package com.belralor.booking.entity;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;

public class ShareImageVO {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as a raw JsonObject, so callers read its members by key and must handle absent ones
     * themselves.
     */
    public JsonObject imageParam;
    public ShareCouponParam shareCouponParam;

    public JsonObject getImageParam() {
        return imageParam;
    }

    public void setImageParam(JsonObject imageParam) {
        this.imageParam = imageParam;
    }

    public ShareCouponParam getShareCouponParam() {
        return shareCouponParam;
    }

    public void setShareCouponParam(ShareCouponParam shareCouponParam) {
        this.shareCouponParam = shareCouponParam;
    }
}
