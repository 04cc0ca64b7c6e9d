/*
 * Callback for the stages of a ride submission: start and finish, success, created ride, error
 * message, cancellation and failure entity.
 */
package app.map;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.taxi.entity.TaxiSubmitRide;

public interface RideSubmitListener {

    void onSubmitStart();

    void onSubmitFinish();

    void onSubmitSuccess(BaseEntity t);

    void onRideCreated(TaxiSubmitRide taxiSubmitRide);

    void onSubmitError(String s);

    void onSubmitCancel();

    void onFail(BaseEntity t);

}
