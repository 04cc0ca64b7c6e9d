/*
 * Notifies listeners when a price range changes or is selected, and when it should be cleared.
 */
package app.order.passenger.callback;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;

public interface PriceRangeListener {
    void onPriceRangeChanged(PriceRangeResp priceRangeResp);

    void onPriceRangeSelected(PriceRangeResp priceRangeResp);

    void clear();
}
