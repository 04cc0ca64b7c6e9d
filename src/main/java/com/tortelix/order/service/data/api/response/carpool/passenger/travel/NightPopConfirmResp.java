package com.tortelix.order.service.data.api.response.carpool.passenger.travel;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Result of confirming the night-ride reminder.
 */
public class NightPopConfirmResp extends BaseEntity {



}
