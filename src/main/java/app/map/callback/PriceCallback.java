/*
 * Delivers a taxi price response with success and tip flags, a base result with a by-meter flag,
 * or a price reset.
 */
package app.map.callback;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;

public interface PriceCallback {

    void onPriceLoaded(TaxiPassengerPriceResp entity, boolean success, boolean allowTip);

    void onBaseLoaded(BaseEntity result, boolean byMeter);

    void onPriceReset();
}
