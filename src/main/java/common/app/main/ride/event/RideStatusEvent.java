package common.app.main.ride.event;

/**
 * A ride's driver and passenger statuses changed. A null ride id means it applies to any ride.
 */
public class RideStatusEvent {
    private final String rideId;
    private final int driverStatus;
    private final int passengerStatus;

    public RideStatusEvent(String rideId, int driverStatus, int passengerStatus) {
        this.rideId = rideId;
        this.driverStatus = driverStatus;
        this.passengerStatus = passengerStatus;
    }

    public String getRideId() {
        return rideId;
    }

    public int getDriverStatus() {
        return driverStatus;
    }

    public int getPassengerStatus() {
        return passengerStatus;
    }
}
