package com.tortelix.order.service.data.api.response.carpool.passenger.placeorder;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * The night-ride reminder for a passenger riding alone; text is shown when there is one.
 */
public class NightSceneNightAloneResp extends BaseEntity {

    public String text;

    public String getText() {
        return text;
    }
}
