/*
 * Handles the actions of a NotGetOnACarConfirmDialog on behalf of a RideAdCloseNewView. Confirming
 * asks the view's phone-number listener for a number. The customer-service action opens support
 * through QiyuServiceLauncher using the stored context. Choosing a call option starts a voice call
 * for the view's ride.
 */
package app.passenger.ui;

import android.content.Context;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.passenger.dialog.NotGetOnACarConfirmDialog;
import com.belralor.booking.passenger.widget.RideAdCloseNewView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.QiyuServiceLauncher;

import javax.validation.constraints.NotNull;

public class RideAdNotGetOnListener implements NotGetOnACarConfirmDialog.ActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RideAdCloseNewView rideAdView;
    /**
     * Used only to build the QiyuServiceLauncher, so it must still be valid when the
     * customer-service action fires.
     */
    public final Context context;

    public RideAdNotGetOnListener(RideAdCloseNewView rideAdView, Context context) {
        this.rideAdView = rideAdView;
        this.context = context;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28762, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a registered phone-number listener, confirming does nothing.
        if (RideAdCloseNewView.getPhoneNumListener(rideAdView) != null) {
            RideAdCloseNewView.getPhoneNumListener(rideAdView).getPhoneNum();
        }
    }

    @Override
    public void onCustomerServiceClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28763, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new QiyuServiceLauncher(context).queryUserPriority(1, 2895584L, "18");
    }

    @Override
    public void onCallSelected(@NotNull CallChoseDialog callDialog) {
        if (PatchProxy.proxy(new Object[]{callDialog}, this, changeQuickRedirect, false, 28761, new Class[]{CallChoseDialog.class}, Void.TYPE).isSupported) {
            return;
        }
        // The call needs a BaseActivity; if the view's activity is anything else, including null,
        // no call starts. The extra id and ride id are read from the view at tap time.
        if (RideAdCloseNewView.getActivity(rideAdView) instanceof BaseActivity) {
            RideAdCloseNewView.startVoiceCall(
                    (BaseActivity) RideAdCloseNewView.getActivity(rideAdView), callDialog,
                    RideAdCloseNewView.getExtraId(rideAdView),
                    RideAdCloseNewView.getRideId(rideAdView),
                    0
            );
        }
    }
}
