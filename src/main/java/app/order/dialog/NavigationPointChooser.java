/*
 * Handles the choice made in the navigation dialog: it takes the ride's start or end point from
 * the passenger card and passes it to the order detail screen's face check before the ride.
 */
package app.order.dialog;

import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.belralor.booking.dialog.NewNavigationDialog;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.widget.PassengerInfoInBottomCard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NavigationPointChooser implements NewNavigationDialog.OnNavigationSelectListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final PassengerInfoInBottomCard card;

    public NavigationPointChooser(PassengerInfoInBottomCard card) {
        this.card = card;
    }

    @Override
    public void onSelect(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 10228, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }


        // Index 0 selects the start point and any other index the end point; the card's activity
        // must be a DOrderDetailActivity, or the cast throws ClassCastException.
        PointInfo pointInfo = index == 0 ? PassengerInfoInBottomCard.getRideModel(card).getStartPointInfo() : PassengerInfoInBottomCard.getRideModel(card).getEndPointInfo();
        ((DOrderDetailActivity) PassengerInfoInBottomCard.getActivity(card)).checkFaceBeforeRide(pointInfo);
    }

}
