package app.main.base.event.model;

import com.belralor.booking.taxi.entity.TaxiRideEntity;

/**
 * EventBus event posted when the ride has been paid, so the ride page reloads.
 */
public class RidePaidEvent {
    public TaxiRideEntity rideEntity;

    public RidePaidEvent(TaxiRideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }

    public TaxiRideEntity getRideEntity() {
        return rideEntity;
    }
}
