/*
 * Contract for a host that exposes the place-order helper and its view, and shows, hides and
 * updates a quick order from a QuickOrderInfo. It also declares NewAddressProvider's three address
 * methods without extending that interface.
 */
package app.passenger.home.listener;

import com.belralor.booking.home.controller.PlaceAnOrderHelperV950;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;

/**
 * Contract for the place-order host.
 */
public interface PlaceOrderHost {
    PlaceAnOrderHelperV950 getPlaceOrderHelper();
    void showQuickOrder(QuickOrderInfo quickOrderInfo);
    void hideQuickOrder(QuickOrderInfo quickOrderInfo);
    void updateQuickOrder(QuickOrderInfo quickOrderInfo);
    PlaceAnOrderViewV950 getPlaceOrderView();
    /**
     * These three have the same signatures as in NewAddressProvider, so one class can implement
     * both interfaces with a single set of methods.
     */
    NewAddressView getNewAddressView();
    boolean isAddressValid();
    com.belralor.booking.home.widget.NewAddressView getHomeAddressView();
}
