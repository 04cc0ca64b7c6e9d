package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Result of checking that a package of rides can still be taken.
 */
public class CheckPackRideResp extends BaseEntity {



}
