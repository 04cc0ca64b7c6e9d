package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * The gift a passenger adds to a ride for the driver.
 */
public class PassengerGiftEntity implements Serializable {



}
