package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * The invitation to share a ride with others, when the ride has one.
 */
public class ShareRideInvitation implements Serializable {



}
