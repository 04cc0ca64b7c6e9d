package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Result of inviting a driver to take the passenger's ride.
 */
public class SendInviteDriverResp extends BaseEntity {



}
