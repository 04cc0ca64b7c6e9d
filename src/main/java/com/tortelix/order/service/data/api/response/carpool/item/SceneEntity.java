package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * The scenic spot of a tourism ride.
 */
public class SceneEntity implements Serializable {



}
