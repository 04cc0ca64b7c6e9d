package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * A driver's usual route.
 */
public class GetUsualRouteInfoResp extends BaseEntity {



}
