package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * A ride-hailing (网约车) ride shown on the police call page: its id, channel, type, plate and energy.
 */
public class UniRideEntity implements Serializable {

    public String rideId;
    public String channelDesc;
    public String rideTypeDesc;
    public String carPlate;
    public boolean newEnergy;

    public String getRideId() {
        return rideId;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public String getRideTypeDesc() {
        return rideTypeDesc;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public boolean isNewEnergy() {
        return newEnergy;
    }
}
