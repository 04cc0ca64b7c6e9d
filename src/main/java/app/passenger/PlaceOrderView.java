/*
 * Contract for an order-placing view: it shows tips and closes, hands out its submit-info and
 * address widgets, and accepts a callback of the panel's callback type.
 */
package app.passenger;

import com.belralor.booking.home.widget.NewAddressViewV950;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;

public interface PlaceOrderView {

    void showTip(int type, String message);

    app.passenger.submit.PassengerSubmitInfoView getPassengerSubmitInfoView();

    NewAddressViewV950 getViewAddress();

    void dismiss();

    /** 设置下单面板交互回调 */
    void setCallback(PlaceAnOrderViewV950.PlaceAnOrderCallback callback);
}
