package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Result of changing the driver's nearby destination cities.
 */
public class ChangeNearRouteResp extends BaseEntity {



}
