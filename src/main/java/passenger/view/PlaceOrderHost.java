/*
 * Host that can reset the order and return its PlaceAnOrderViewV950.
 */
package passenger.view;

import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;

public interface PlaceOrderHost {
    void resetOrder();
    PlaceAnOrderViewV950 getPlaceOrderView();
}
