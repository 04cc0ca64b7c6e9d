/*
 * Bundles a start-time suggestion record with the ride it applies to, so the two can be passed as
 * one object. Both references are stored exactly as given and can be replaced later through the
 * setters.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.passenger.entity.PlanStartTimeSuggestionEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class DriverSuggestionEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Nested type from the passenger-side suggestion entity; none of its fields are read or
     * interpreted here.
     */
    public PlanStartTimeSuggestionEntity.DriverSuggestionData driverSuggestionData;

    public RideEntity rideEntity;

    /**
     * Neither argument is checked, so either field may end up null.
     */
    public DriverSuggestionEntity(PlanStartTimeSuggestionEntity.DriverSuggestionData driverSuggestionData, RideEntity rideEntity) {
        this.driverSuggestionData = driverSuggestionData;
        this.rideEntity = rideEntity;
    }

    public PlanStartTimeSuggestionEntity.DriverSuggestionData getDriverSuggestionData() {
        return driverSuggestionData;
    }

    public RideEntity getRideEntity() {
        return rideEntity;
    }

    public void setDriverSuggestionData(PlanStartTimeSuggestionEntity.DriverSuggestionData driverSuggestionData) {
        this.driverSuggestionData = driverSuggestionData;
    }

    public void setRideEntity(RideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }
}
