package com.belralor.booking.driver.event;

/**
 * The total length in meters of the route planned through all pick-up points.
 */
public class ETALengthEvent {
    private double totalDistance;

    public ETALengthEvent(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getTotalDistance() {
        return totalDistance;
    }
}
