/*
 * Forwards a successful payment from WxPauOrderDialog to the buy-success listener registered on a
 * PassengerRadarWeeklyCardView.
 */
package app.passenger.ui;

import com.belralor.booking.passenger.dialog.WxPauOrderDialog;
import com.belralor.booking.passenger.widget.PassengerRadarWeeklyCardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RadarWeeklyCardCloseListener implements WxPauOrderDialog.PaySuccessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PassengerRadarWeeklyCardView cardView;

    public RadarWeeklyCardCloseListener(PassengerRadarWeeklyCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onPaySuccess() {
        // A supported PatchProxy redirect replaces the body that follows.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If no listener is registered, the payment success is not passed on and nothing else
        // happens.
        if (PassengerRadarWeeklyCardView.getBuySuccessListener(cardView) != null) {
            PassengerRadarWeeklyCardView.getBuySuccessListener(cardView).onBuySuccess();
        }

    }
}
