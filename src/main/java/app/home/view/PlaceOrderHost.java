/*
 * Supplies the PlaceAnOrderViewV950 view and a way to refresh the order.
 */
package app.home.view;

import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;

/**
 * 摘要：
 * 提供PlaceOrderHost的接口
 */
public interface PlaceOrderHost {
    PlaceAnOrderViewV950 getPlaceOrderView2();

    void refreshOrder();
}
