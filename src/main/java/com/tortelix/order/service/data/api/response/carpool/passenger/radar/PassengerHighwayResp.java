/*
 * Wraps a PassengerHighwayEntity as the data payload of a BaseEntity response; data stays null
 * unless setData is called.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class PassengerHighwayResp extends BaseEntity{

    private PassengerHighwayEntity data;

    public PassengerHighwayEntity getData() {
        return data;
    }

    public void setData(PassengerHighwayEntity data) {
        this.data = data;
    }
}
