/*
 * Behaves the same as RadarWeeklyCardCloseListener: a successful WxPauOrderDialog payment is
 * forwarded to the card view's buy-success listener.
 */
package app.passenger.ui;

import com.belralor.booking.passenger.dialog.WxPauOrderDialog;
import com.belralor.booking.passenger.widget.PassengerRadarWeeklyCardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RadarWeeklyCardDismissListener implements WxPauOrderDialog.PaySuccessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PassengerRadarWeeklyCardView cardView;

    public RadarWeeklyCardDismissListener(PassengerRadarWeeklyCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onPaySuccess() {
        // A supported PatchProxy redirect replaces the body that follows.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28666, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If no listener is registered, the payment success is dropped.
        if (PassengerRadarWeeklyCardView.getBuySuccessListener(cardView) != null) {
            PassengerRadarWeeklyCardView.getBuySuccessListener(cardView).onBuySuccess();
        }

    }
}
