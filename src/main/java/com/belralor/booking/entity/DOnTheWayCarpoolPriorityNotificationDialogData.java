package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.driver.OnTheWayCarpoolPriorityNotification;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import java.io.Serializable;

/**
 * What the driver's on-the-way carpool priority dialog shows: the recommended ride, the driver's
 * own ride and the notification. Passed to the dialog as one Serializable argument.
 */
public class DOnTheWayCarpoolPriorityNotificationDialogData implements Serializable {
    private RecommendRideResp recommendRide;
    private RideEntity rideEntity;
    private OnTheWayCarpoolPriorityNotification onTheWayCarpoolPriorityNotification;

    public DOnTheWayCarpoolPriorityNotificationDialogData(RecommendRideResp recommendRide, RideEntity rideEntity,
            OnTheWayCarpoolPriorityNotification onTheWayCarpoolPriorityNotification) {
        this.recommendRide = recommendRide;
        this.rideEntity = rideEntity;
        this.onTheWayCarpoolPriorityNotification = onTheWayCarpoolPriorityNotification;
    }

    public RecommendRideResp getRecommendRide() {
        return recommendRide;
    }

    public RideEntity getRideEntity() {
        return rideEntity;
    }

    public OnTheWayCarpoolPriorityNotification getOnTheWayCarpoolPriorityNotification() {
        return onTheWayCarpoolPriorityNotification;
    }
}
