/*
 * Sends an analytics event when the pay-later option is clicked. The event carries the ride id and
 * the passed status as "pay_way", and it is dropped when the context is null or is an Activity
 * that is already destroyed.
 */
package app.carpool.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belralor.booking.pay.PayFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.AdReporter;

import java.util.HashMap;

/**
 * @decscription 付款相关埋点
 */
public class PayTrackUtil {
    
    /**
     * Robust hot-patch hook: when a patch is installed, PatchProxy.proxy can run the patch in
     * place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 先享后付点击埋点
     *
     * @param context
     * @param payInfo
     */
    public static void trackPayLaterClick(Context context, final PayFragment.PayInfo payInfo, int status) {
        if (PatchProxy.proxy(new Object[]{context, payInfo, status}, null, changeQuickRedirect, true, 27706, new Class[]{Context.class, PayFragment.PayInfo.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        // Reporting against a destroyed Activity is skipped. Other Context types are reported as
        // long as they are non-null.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        HashMap<String, Object> trackerMap = new HashMap<>();

        // payInfo must be non-null. A null or empty rideId is sent as "".
        trackerMap.put("order_id", TextUtils.isEmpty(payInfo.rideId) ? "" :payInfo.rideId);
        trackerMap.put("pay_way", status);

        AdReporter.onEvent(context, "qckd_passenger_radar_sfc_cashier_enjoy_first_and_pay_later_click", trackerMap);
    }
}
