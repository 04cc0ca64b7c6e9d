package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Result of the driver's pick-up of a passenger; type tells which confirmation to show when it failed.
 */
public class PostDvrReceivePsgResp extends BaseEntity {

    public int type;

    public int getType() {
        return type;
    }
}
