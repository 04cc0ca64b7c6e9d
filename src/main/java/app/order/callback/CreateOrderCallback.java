/*
 * Links order creation to the ride-detail screen. The order creator calls back here, a success
 * refreshes the host screen's ride, and a failure changes nothing.
 */
package app.order.callback;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.helpage.controller.CreateOrderUtils;
import com.belralor.booking.helpage.view.activity.HelpAgeRideDetailActivity;
import com.belralor.booking.helpage.view.fragment.HelpAgeRideCreatedFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Order-creation callback that reloads the ride through the host activity on
 * success.
 */
public class CreateOrderCallback implements CreateOrderUtils.CreateOrderCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CreateOrderCallback(HelpAgeRideCreatedFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * The cast requires the activity passed to the constructor to be a HelpAgeRideDetailActivity;
     * any other FragmentActivity throws ClassCastException on success.
     */
    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12681, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((HelpAgeRideDetailActivity) activity).loadRide();
    }

    /**
     * A failure leaves the screen as it was; the code and message are dropped.
     */
    @Override
    public void onFailed(int code, String message) {
    }

    public final FragmentActivity activity;
    public final HelpAgeRideCreatedFragment fragment;
}
