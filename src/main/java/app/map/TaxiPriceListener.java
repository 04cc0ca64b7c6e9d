/*
 * Callback for taxi price requests: loading, a loaded price with reset and refresh flags, and an
 * error with its refresh flag.
 */
package app.map;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;

public interface TaxiPriceListener {

    void onPriceLoading();

    void onPriceLoaded(TaxiPassengerPriceResp price, boolean reset, boolean refresh);

    void onPriceError(BaseEntity t, boolean refresh);
}
