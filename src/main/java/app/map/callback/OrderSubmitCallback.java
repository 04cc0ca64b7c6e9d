/*
 * Reports stages of an order submission: base results and updates, a submitted TaxiSubmitRide,
 * cancel, an error message, reset and close.
 */
package app.map.callback;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.taxi.entity.TaxiSubmitRide;

public interface OrderSubmitCallback {

    void onBaseResult(BaseEntity entity);

    void onBaseUpdate(BaseEntity entity);

    void onSubmit(TaxiSubmitRide ride);

    void onCancel();

    void onError(String message);

    void onReset();

    void onClose();
}
