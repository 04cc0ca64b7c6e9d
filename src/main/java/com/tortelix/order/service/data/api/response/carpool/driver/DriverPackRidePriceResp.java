package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * The price of taking two rides as one pack.
 */
public class DriverPackRidePriceResp extends BaseEntity {
}
