package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Result of updating a ride's status.
 */
public class UpdateOrderStatusResp extends BaseEntity {



}
