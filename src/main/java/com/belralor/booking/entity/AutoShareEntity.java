package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Automatic trip sharing (user/profile/autoshare) for carpool, intercity carpool and taxi: each
 * switch is 1 on, 0 off, with its daily window as "HH:mm" start and end.
 */
public class AutoShareEntity extends BaseEntity {

    public int carpool_enable;
    public String carpool_start;
    public String carpool_end;
    public int carpool_intercity_enable;
    public String carpool_intercity_start;
    public String carpool_intercity_end;
    public int taxi_enable;
    public String taxi_start;
    public String taxi_end;
}
