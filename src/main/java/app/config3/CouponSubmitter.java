/*
 * Sends an add-coupon POST with the coupon code and the user cid. The reply goes to a callback
 * fixed at construction and labelled with the given request tag.
 */
package app.config3;

import com.belralor.booking.me.entity.AddCouponEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.net.NetClient.RequestCallback2;
import app.net.RestNetClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交优惠券
 */
public class CouponSubmitter {

    public CouponSubmitter(String requestTag, RequestCallback2<AddCouponEntity> callback) {
        this.requestTag = requestTag;
        this.callback = callback;
    }

    /**
     * 添加优惠券
     */
    public void addCoupon(String userCid, String couponCode) {
        if (PatchProxy.proxy(new Object[]{userCid, couponCode}, this, changeQuickRedirect, false, 20834, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("coupon_code", couponCode);
        params.put("user_cid", userCid);

        // The shared callback is re-tagged on every call, so repeated addCoupon calls all report
        // under the current requestTag.
        callback.tag = requestTag;

        RestNetClient.getInstance().postRequest("carpool/support/user/add/coupon", params, callback);
    }

    /**
     * These fields are public and mutable, so a caller may replace the tag or the callback between
     * calls; the next addCoupon uses whatever values are then set.
     */
    public String requestTag;
    public RequestCallback2<AddCouponEntity> callback;
    public static ChangeQuickRedirect changeQuickRedirect;
}
